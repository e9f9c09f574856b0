/*
 * Wraps one featured product id as a primitive long.
 */
package com.melrodex.sneakerhead.buisness.home.domain;

public class FollowParameter {
    long featuredProductId;

    public FollowParameter(Long featuredProductId) {
        // Unboxing means a null Long argument throws NullPointerException here.
        this.featuredProductId = featuredProductId;
    }
}
