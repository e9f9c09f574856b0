/*
 * Holds an order number and an order total, both strings with getters only; the total field is
 * declared last.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

public class PayResultOrderInfo {
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    private String orderTotal;
}
