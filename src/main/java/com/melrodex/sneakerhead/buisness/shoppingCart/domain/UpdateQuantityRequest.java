package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

/**
 * Request body for a cart line's new quantity (the absolute count, not a step).
 */
public class UpdateQuantityRequest {
    private long skuId;
    private long cartId;
    private int quantity;

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
