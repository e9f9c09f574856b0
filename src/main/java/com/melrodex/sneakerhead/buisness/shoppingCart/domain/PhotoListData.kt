/*
 * Pairs an item count with a read-only photo list that starts null.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain

class PhotoListData {
    var itemCount: Int? = null
    val itemList: List<PhotoData>? = null
}
