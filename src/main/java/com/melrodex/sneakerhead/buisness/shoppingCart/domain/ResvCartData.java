/*
 * Describes one item line with product and SKU ids, quantity, a sale price string, title, image
 * and SKU option map, all read-only through getters.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class ResvCartData implements Serializable {

    private String salePrice;
    private long prodId;
    private long skuId;
    private int quantity;
    private String title;
    /**
     * LinkedHashMap keeps the options in insertion order, so iterating them is stable.
     */
    private LinkedHashMap<String, String> skuOptions;
    private String mainImage;

    public String getSalePrice() {
        return salePrice;
    }

    public long getProdId() {
        return prodId;
    }

    public long getSkuId() {
        return skuId;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getTitle() {
        return title;
    }

    public LinkedHashMap<String, String> getSkuOptions() {
        return skuOptions;
    }

    public String getMainImage() {
        return mainImage;
    }
}
