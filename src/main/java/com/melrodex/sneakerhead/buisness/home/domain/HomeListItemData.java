/*
 * Describes one entry of the home feed. Each entry has a target id and scheme url, a title, media
 * with extra image urls, follow and comment counts, type codes and a followed flag. Only followed
 * has a setter; every other field has a getter only and keeps its Java default (null, 0 or false)
 * unless it is filled without a setter. It is Serializable, so a whole entry can be written out
 * and restored as one object.
 */
package com.melrodex.sneakerhead.buisness.home.domain;

import java.io.Serializable;
import java.util.List;

public class HomeListItemData implements Serializable{

    private String schemeUrl;
    private String title;
    private long targetId;


    private String media;
    private List<String> subImgs;

    private int followCnt;
    private boolean followed;
    private int commentCnt;

    private long featuredId;
    private int targetType;
    private int mediaType;

    public HomeListItemData(){

    }


    public long getFeaturedId() {
        return featuredId;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMedia() {
        return media;
    }

    public List<String> getSubImgs() {
        return subImgs;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public int getFollowCnt() {
        return followCnt;
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * The only mutator, so a follow or unfollow can update this entry in place without reloading
     * the feed.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }
}
