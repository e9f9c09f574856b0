/*
 * Holds a list of image URLs and a hasMore flag that starts false.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain

class SelfieData {
    var hasMore: Boolean = false
    var imgUrls: ArrayList<String>? = null
}
