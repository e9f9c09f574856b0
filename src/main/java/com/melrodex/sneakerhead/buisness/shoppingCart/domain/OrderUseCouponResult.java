/*
 * Holds amounts as strings: subtotal, shipping, tax, offer value and total; nothing here derives
 * the total from the others, and all are read-only.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

public class OrderUseCouponResult {
    private String subTotal;
    private String shipping;
    private String tax;
    private String offerValue;
    private String total;

    public String getSubTotal() {
        return subTotal;
    }

    public String getShipping() {
        return shipping;
    }

    public String getTax() {
        return tax;
    }

    public String getOfferValue() {
        return offerValue;
    }

    public String getTotal() {
        return total;
    }
}
