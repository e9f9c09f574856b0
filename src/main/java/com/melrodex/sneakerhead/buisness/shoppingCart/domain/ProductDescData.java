/*
 * Gathers what a product detail view uses: the SKU option list, pricing per SKU keyed by string,
 * the default SKU and its option map, the product id and attributes, option cross-references, a
 * followed flag, status counters and a comment count. The structural fields have setters so they
 * can be filled or replaced; wareStatus, isSellout and sales are only readable.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class ProductDescData implements Serializable {
    private List<SkuOptionData> skuOptions;
    /**
     * Keys are strings while defaultSkuId is a long, so any lookup with that id must first turn it
     * into the key's string form; the map keeps insertion order.
     */
    private LinkedHashMap<String, SkuPricingsItemData> skuPricings;
    private long defaultSkuId;
    private LinkedHashMap<String, String> defaultSkuOption;
    private long prodId;
    private ProductAttrData prodAttr;
    private List<OptXrefsData> optXrefs;
    private boolean followed;
    /**
     * These three ints have getters only; isSellout is an int, not a boolean, and this class gives
     * its values no meaning.
     */
    private int wareStatus;
    private int isSellout;
    private int sales;
    private String commentCnt;

    public String getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(String commentCnt) {
        this.commentCnt = commentCnt;
    }

    public List<SkuOptionData> getSkuOptions() {
        return skuOptions;
    }

    public LinkedHashMap<String, SkuPricingsItemData> getSkuPricings() {
        return skuPricings;
    }

    public long getDefaultSkuId() {
        return defaultSkuId;
    }

    public LinkedHashMap<String, String> getDefaultSkuOption() {
        return defaultSkuOption;
    }

    public long getProdId() {
        return prodId;
    }

    public ProductAttrData getProdAttr() {
        return prodAttr;
    }

    public List<OptXrefsData> getOptXrefs() {
        return optXrefs;
    }

    public void setSkuOptions(List<SkuOptionData> skuOptions) {
        this.skuOptions = skuOptions;
    }

    public void setSkuPricings(LinkedHashMap<String, SkuPricingsItemData> skuPricings) {
        this.skuPricings = skuPricings;
    }

    public void setDefaultSkuId(long defaultSkuId) {
        this.defaultSkuId = defaultSkuId;
    }

    public void setDefaultSkuOption(LinkedHashMap<String, String> defaultSkuOption) {
        this.defaultSkuOption = defaultSkuOption;
    }

    public void setProdId(long prodId) {
        this.prodId = prodId;
    }

    public void setProdAttr(ProductAttrData prodAttr) {
        this.prodAttr = prodAttr;
    }

    public void setOptXrefs(List<OptXrefsData> optXrefs) {
        this.optXrefs = optXrefs;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public int getWareStatus() {
        return wareStatus;
    }

    public int getIsSellout() {
        return isSellout;
    }

    public int getSales() {
        return sales;
    }
}
