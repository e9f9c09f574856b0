/*
 * Holds one SKU's sale price, tax and retail price as strings plus an int quantity, all read-only.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

import java.io.Serializable;

public class SkuPricingsItemData implements Serializable {
    private String salePrice;
    private String tax;
    /**
     * Spelled quantiy in both the field and its getter.
     */
    private int quantiy;
    private String retailPrice;

    public int getQuantiy() {
        return quantiy;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getTax() {
        return tax;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

}
