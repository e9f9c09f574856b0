/*
 * Wraps a single private order id with no getter.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

public class ConfirmOrderParameter {
    private long orderId;

    public ConfirmOrderParameter(long orderId) {
        this.orderId = orderId;
    }
}
