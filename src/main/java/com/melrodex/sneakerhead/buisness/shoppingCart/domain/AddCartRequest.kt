/*
 * Holds a SKU id and quantity, both null until set.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain

class AddCartRequest {
    var skuId: Long? = null
    var quantity: Int? = null
}
