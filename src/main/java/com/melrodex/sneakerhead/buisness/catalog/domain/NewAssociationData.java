/*
 * Read-only wrapper around a list of strings, exposed as strList.
 */
package com.melrodex.sneakerhead.buisness.catalog.domain;

import java.util.List;

public class NewAssociationData {
    private List<String> strList;

    public List<String> getStrList() {
        return strList;
    }
}
