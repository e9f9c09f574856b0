/*
 * Wraps the list of items sent for a checkout; the setter stores the given list reference and the
 * getter returns it.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

import java.util.List;

public class CheckoutRequest {
    private List<CheckRequestItem> itemList;

    public List<CheckRequestItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<CheckRequestItem> itemList) {
        this.itemList = itemList;
    }
}
