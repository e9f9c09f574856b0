package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support;

import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SkuOptionData;

import java.util.List;

/**
 * Stock per size (index-aligned with the size values) and the SKUs that are in stock. Both stay
 * null when the product has no default size.
 */
public class SelfCountData {
    private List<Integer> sizeNumList;
    private List<SkuOptionData> getNumSkuOptions;

    public List<Integer> getSizeNumList() {
        return sizeNumList;
    }

    public void setSizeNumList(List<Integer> sizeNumList) {
        this.sizeNumList = sizeNumList;
    }

    public List<SkuOptionData> getGetNumSkuOptions() {
        return getNumSkuOptions;
    }

    public void setGetNumSkuOptions(List<SkuOptionData> getNumSkuOptions) {
        this.getNumSkuOptions = getNumSkuOptions;
    }
}
