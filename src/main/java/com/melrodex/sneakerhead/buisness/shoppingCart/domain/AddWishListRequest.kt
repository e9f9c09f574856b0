/*
 * Holds one product id; as a data class it gets equals and copy.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain

data class AddWishListRequest(
        var prodId: Long
)
