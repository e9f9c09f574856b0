/*
 * Carries the outcome of a cart checkout: an id, subtotal, tax, shipping and total as strings, the
 * applicable offers, the line items, a message and an int read through getConvertible.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

import java.io.Serializable;
import java.util.List;

public class CartCheckoutResultData implements Serializable {
    /**
     * Fields are package-private, so classes in this package may assign them directly; from
     * outside, setCheckoutId is the only way to change one.
     */
    long checkoutId;
    String subTotal;
    String tax;
    String shipping;
    String total;

    public int getConvertible() {
        return convertible;
    }

    int convertible;
    long offerCodeId;
    List<CheckoutOfferData> offerList;
    List<CheckoutSkuItem> itemList;
    String cartMsg;

    public String getTotal() {
        return total;
    }

    public String getShipping() {
        return shipping;
    }

    public List<CheckoutOfferData> getOfferList() {
        return offerList;
    }

    public long getOfferCodeId() {
        return offerCodeId;
    }

    public String getTax() {
        return tax;
    }

    public List<CheckoutSkuItem> getItemList() {
        return itemList;
    }

    public String getCartMsg() {
        return cartMsg;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public long getCheckoutId() {
        return checkoutId;
    }

    /**
     * Overwrites the id with the given value as is; nothing rejects zero or negative ids.
     */
    public void setCheckoutId(long orderId) {
        this.checkoutId = orderId;
    }
}
