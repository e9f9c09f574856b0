/*
 * Read-only summary of one product in a search result page, exposed only through getters.
 */
package com.melrodex.sneakerhead.buisness.catalog.domain;

public class ProductData {
    private long prodId;
    private String title;
    /**
     * Both the sale and retail prices are held as strings rather than numbers.
     */
    private String salePrice;
    private String mainImage;
    private String retailPrice;
    /**
     * isSellout is an int flag rather than a boolean, and nothing here checks its values.
     */
    private int isSellout;

    public long getProdId() {
        return prodId;
    }

    public String getTitle() {
        return title;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public int getIsSellout() {
        return isSellout;
    }
}
