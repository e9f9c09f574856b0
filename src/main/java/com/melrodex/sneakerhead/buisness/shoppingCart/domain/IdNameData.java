/*
 * Pairs a string id with a name; package-private fields, getters only.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

public class IdNameData {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
