/*
 * Holds a cart listing: a total kept as a string, an item count and the product lines, each with a
 * getter and a setter.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

import java.io.Serializable;
import java.util.List;

public class CartListData implements Serializable {
    private String total;
    private int count;
    private List<CartListItemData> prodList;

    public String getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public List<CartListItemData> getProdList() {
        return prodList;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Stored as given; nothing ties it to the size of prodList, so the two can disagree if set
     * separately.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setProdList(List<CartListItemData> prodList) {
        this.prodList = prodList;
    }

}
