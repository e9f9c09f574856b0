/*
 * Carries one cart id, settable but with no getter here.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

public class RemoveCartRequest {
    private long cartId;

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }
}
