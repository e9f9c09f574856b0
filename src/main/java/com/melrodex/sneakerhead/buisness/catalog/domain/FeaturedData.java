/*
 * Read-only wrapper around a list of featured items; it has no setter.
 */
package com.melrodex.sneakerhead.buisness.catalog.domain;

import java.util.List;

public class FeaturedData {
    List<FeaturedItemData> itemList;

    public List<FeaturedItemData> getItemList() {
        return itemList;
    }
}
