/*
 * Holds one product review: order and SKU ids, rating, comment text and image list.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

import java.util.List;

public class EvaluateParameter {
    private long orderId;
    private long skuId;
    private int rating;
    private String comment;
    private List<String> imagesList;

    public EvaluateParameter(long orderId, long skuId, int rating, String comment,List<String> imagesList ) {
        this.orderId = orderId;
        this.skuId = skuId;
        this.rating = rating;
        this.comment = comment;
        // Stores the caller's list reference, so later edits to that list show up in this object.
        this.imagesList=imagesList;
    }
}
