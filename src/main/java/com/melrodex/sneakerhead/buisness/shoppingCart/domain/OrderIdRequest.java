/*
 * Wraps one order id, declared after the accessors that read and overwrite it.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

public class OrderIdRequest {
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getOrderId() {
        return orderId;
    }

    private long orderId;
}
