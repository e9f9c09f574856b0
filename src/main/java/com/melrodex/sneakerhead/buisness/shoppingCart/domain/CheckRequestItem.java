package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

/**
 * One line of the checkout request: the SKU and how many of it.
 */
public class CheckRequestItem {
    private long skuId;
    private int quantity;

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
