/*
 * Recursive catalog node: each one has an id, a name and its own subList of nodes, so a tree of
 * any depth can be built.
 */
package com.melrodex.sneakerhead.buisness.catalog.domain;

import java.util.List;

public class SecCatalogData {

    private long subId;
    private String subName;
    private List<SecCatalogData> subList;

    public long getSubId() {
        return subId;
    }

    /**
     * The setter takes an int and widens it into the long field, so ids set this way stay within
     * int range.
     */
    public void setSubId(int subId) {
        this.subId = subId;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public List<SecCatalogData> getSubList() {
        return subList;
    }

    public void setSubList(List<SecCatalogData> subList) {
        this.subList = subList;
    }
}
