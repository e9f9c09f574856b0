/*
 * Holds one checked-out SKU line with quantity, unit price and line total; all fields are
 * read-only.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

import java.io.Serializable;

public class CheckoutSkuItem implements Serializable {
    private String skuId;
    private int quantity;
    private double price;
    /**
     * Kept as its own field and never computed here from price and quantity.
     */
    private double itemTotal;

    public double getItemTotal() {
        return itemTotal;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public String getSkuId() {
        return skuId;
    }
}
