/*
 * Wraps a list of coupon entries, readable through its getter only.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

import java.util.List;

public class ValidCouponList {
    private List<ValidCouponData> itemList;

    public List<ValidCouponData> getItemList() {
        return itemList;
    }
}
