/*
 * Ties a SKU id to its list of name-value items, so one SKU's option values can be read together.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

import java.io.Serializable;
import java.util.List;

public class SkuOptionData implements Serializable {
    private long skuId;
    private List<SkuItemData> valueList;

    public List<SkuItemData> getValueList() {
        return valueList;
    }

    public long getSkuId() {
        return skuId;
    }
}
