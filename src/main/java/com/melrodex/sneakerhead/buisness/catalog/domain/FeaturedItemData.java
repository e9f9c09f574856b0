/*
 * Read-only featured product entry with an id, a title, a sale price and images, exposed only
 * through getters.
 */
package com.melrodex.sneakerhead.buisness.catalog.domain;

public class FeaturedItemData {

    long prodId;
    String title;
    /**
     * The sale price and images are kept as strings, not as numbers or lists.
     */
    String salePrice;
    String images;

    public long getProdId() {
        return prodId;
    }

    public String getTitle() {
        return title;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getImages() {
        return images;
    }
}
