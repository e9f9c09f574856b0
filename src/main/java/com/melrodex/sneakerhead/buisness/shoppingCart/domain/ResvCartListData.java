/*
 * Holds an order id, an address id, subtotal, shipping, tax and total as strings, and the list of
 * item lines; all fields are read-only.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

import java.io.Serializable;
import java.util.List;

public class ResvCartListData implements Serializable {

    private long orderId;
    private String subTotal;
    private String shipping;
    private String tax;
    /**
     * Total is stored, not computed from subtotal, shipping and tax, so it matches them only if
     * filled in that way.
     */
    private String total;
    private long addressId;
    private List<ResvCartData> itemList;


    public long getOrderId() {
        return orderId;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getShipping() {
        return shipping;
    }

    public String getTotal() {
        return total;
    }

    public String getTax() {
        return tax;
    }

    public long getAddressId() {
        return addressId;
    }

    public List<ResvCartData> getItemList() {
        return itemList;
    }


}
