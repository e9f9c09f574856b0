/*
 * Describes an option with a key, a name, an int order and two string lists, all read-only through
 * getters.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

import java.io.Serializable;
import java.util.List;

public class OptXrefsData implements Serializable {
    private String key;
    private String name;
    /**
     * Only stored; this class does no sorting by it.
     */
    private int order;
    private List<String> valueList;
    private List<String> urlList;

    public List<String> getValueList() {
        return valueList;
    }

    public String getName() {
        return name;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public String getKey() {
        return key;
    }

    public int getOrder() {
        return order;
    }
}
