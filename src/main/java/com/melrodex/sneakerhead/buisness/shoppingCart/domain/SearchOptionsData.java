/*
 * Holds the choices offered for searching: catalog entries as id-name pairs, and size and brand
 * names as plain strings, all read-only.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

import java.util.List;

public class SearchOptionsData {
    private List<IdNameData> catalogList;
    private List<String> sizeList;
    private List<String> brandList;

    public List<String> getBrandList() {
        return brandList;
    }

    public List<String> getSizeList() {
        return sizeList;
    }

    public List<IdNameData> getCatalogList() {
        return catalogList;
    }
}
