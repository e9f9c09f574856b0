/*
 * Carries an order id and four integer ratings as package-private fields with no getters; no range
 * is enforced on any rating.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

public class CommentOrderParameter {
    long orderId;
    int productRating;
    int serviceRating;
    int deliveryRating;
    int afterSaleRating;

    public CommentOrderParameter(long orderId, int productRating, int serviceRating, int deliveryRating, int afterSaleRating) {
        this.orderId = orderId;
        this.productRating = productRating;
        this.serviceRating = serviceRating;
        this.deliveryRating = deliveryRating;
        this.afterSaleRating = afterSaleRating;
    }
}
