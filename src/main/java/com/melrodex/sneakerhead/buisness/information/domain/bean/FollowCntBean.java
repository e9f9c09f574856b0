/*
 * Mutable holder for one featured item's id, its follow and comment counts, and whether it is
 * followed. Each field has a plain getter and setter with no checks or derived values.
 */
package com.melrodex.sneakerhead.buisness.information.domain.bean;

public class FollowCntBean {

    long featuredId;
    int followCnt;
    int commentCnt;
    /**
     * Stays false until setFollowed is called, because Java zero-initialises boolean fields; the
     * two counts likewise start at 0.
     */
    boolean followed;

    public long getFeaturedId() {
        return featuredId;
    }

    public void setFeaturedId(long featuredId) {
        this.featuredId = featuredId;
    }

    public int getFollowCnt() {
        return followCnt;
    }

    public void setFollowCnt(int followCnt) {
        this.followCnt = followCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
