/*
 * Account-page counters from getPersonalInfo2, with plain getters and setters: order counts by
 * state (offer, submitted, shipped, completed), points and product comment count.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

public class UserInfoBean2 {
    /**
     * Primitive ints default to 0, so a count missing from the response reads the same as a real
     * zero.
     */
    private int offerCnt;
    private int submittedCnt;
    private int shippedCnt;
    private int completedCnt;
    private int points;
    private int prodCommentCnt;

    public int getProdCommentCnt() {
        return prodCommentCnt;
    }

    public void setProdCommentCnt(int prodCommentCnt) {
        this.prodCommentCnt = prodCommentCnt;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
    public int getOfferCnt() {
        return offerCnt;
    }

    public void setOfferCnt(int offerCnt) {
        this.offerCnt = offerCnt;
    }

    public int getSubmittedCnt() {
        return submittedCnt;
    }

    public void setSubmittedCnt(int submittedCnt) {
        this.submittedCnt = submittedCnt;
    }

    public int getShippedCnt() {
        return shippedCnt;
    }

    public void setShippedCnt(int shippedCnt) {
        this.shippedCnt = shippedCnt;
    }
    public int getCompletedCnt() {
        return completedCnt;
    }

    public void setCompletedCnt(int completedCnt) {
        this.completedCnt = completedCnt;
    }
}
