/*
 * Serializable page detail model with plain getters and setters. The nested DetailsBean also
 * implements Serializable, because serializing the bean writes every element of the details list.
 */
package com.melrodex.sneakerhead.buisness.information.domain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 页面详情（page/detail），分享时随 Intent 传递
 */
public class CommentBean implements Serializable {

    int pageType;
    int commentCount;
    boolean followed;
    String coverImg;
    String title;
    String subhead;
    /**
     * Serializing the bean writes this list, so the list's runtime type and every element must be
     * Serializable.
     */
    List<DetailsBean> details;

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change the bean.
     */
    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    /**
     * 图集中的一张图片
     */
    public static class DetailsBean implements Serializable {

        String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
