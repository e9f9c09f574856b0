/*
 * Holds descriptive attributes of a product: headline texts, a price range, size type, color,
 * origin, material, brand, model, type, several descriptions, a main image, page values and image
 * lists. Every field is a string or string list read through a getter, and no setters exist, so
 * values stay as they were when the object was built or deserialized.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

import java.io.Serializable;
import java.util.List;

public class ProductAttrData implements Serializable {
    private String headline;
    private String subhead;
    private String prodIntro;
    /**
     * Min and max prices are separate strings; nothing checks that minPrice does not exceed
     * maxPrice, and comparing them needs parsing.
     */
    private String minPrice;
    private String maxPrice;
    private String sizeType;
    private String color;
    private String origin;
    private String title;
    private String usageDesc;
    private String mainImage;
    private String material;
    private String pcPage;
    private String model;
    private String shortDesc;
    private String brand;
    private String productType;
    private String longDesc;
    private List<String> imgList;
    /**
     * mPage is a list of strings, while pcPage is a single string.
     */
    private List<String> mPage;

    public String getHeadline() {
        return headline;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getProdIntro() {
        return prodIntro;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getSizeType() {
        return sizeType;
    }

    public String getColor() {
        return color;
    }

    public String getOrigin() {
        return origin;
    }

    public String getTitle() {
        return title;
    }

    public String getUsageDesc() {
        return usageDesc;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getMaterial() {
        return material;
    }

    public String getPcPage() {
        return pcPage;
    }

    public String getModel() {
        return model;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getBrand() {
        return brand;
    }

    public String getProductType() {
        return productType;
    }

    public String getLongDesc() {
        return longDesc;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public List<String> getmPage() {
        return mPage;
    }
}
