/*
 * Holds one name-value pair describing an option of a SKU, read-only.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

public class SkuItemData {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
