/*
 * Request body for cancelling an order. The order id and numeric reason code are fixed by the
 * constructor and have no getters.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

/**
 * 取消订单的请求体：订单号和取消原因。
 */
public class CancelOrderParameter {
    private long orderId;
    private int reason;

    public CancelOrderParameter(long orderId, int reason) {
        this.orderId = orderId;
        this.reason = reason;
    }
}
