/*
 * Mutable top-level catalog node that holds a name in mame and a list of second-level entries.
 */
package com.melrodex.sneakerhead.buisness.catalog.domain;

import java.util.List;

public class CatalogData {

    private String mame;
    /**
     * The children are SecCatalogData nodes, which can nest further through their own subList.
     */
    private List<SecCatalogData> subList;

    public String getMame() {
        return mame;
    }

    public void setMame(String mame) {
        this.mame = mame;
    }

    public List<SecCatalogData> getSubList() {
        return subList;
    }

    public void setSubList(List<SecCatalogData> subList) {
        this.subList = subList;
    }
}
