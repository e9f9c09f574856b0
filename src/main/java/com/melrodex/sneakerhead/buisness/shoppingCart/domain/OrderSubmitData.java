/*
 * Holds an order number string, readable through its getter only.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

public class OrderSubmitData {
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }
}
