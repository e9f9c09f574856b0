/*
 * Describes one line of the cart: its cart, product and SKU ids, quantity, prices as strings,
 * title, image and the chosen SKU options.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class CartListItemData implements Serializable {
    private long cartId;
    private long prodId;
    private long skuId;
    private int qty;
    private String subTotal;
    private String salePrice;
    private String title;
    private String mainImage;
    /**
     * LinkedHashMap keeps option entries in insertion order, so iterating them follows the order
     * they were put in.
     */
    private LinkedHashMap<String, String> skuOptions;

    public String getMainImage() {
        return mainImage;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public long getCartId() {
        return cartId;
    }

    public long getProdId() {
        return prodId;
    }

    public long getSkuId() {
        return skuId;
    }

    public int getQty() {
        return qty;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getTitle() {
        return title;
    }

    public LinkedHashMap<String, String> getSkuOptions() {
        return skuOptions;
    }

    /**
     * Quantity is the only field with a setter; subTotal is not recomputed when it changes.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }
}
