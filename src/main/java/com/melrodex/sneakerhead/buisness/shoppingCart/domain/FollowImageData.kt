/*
 * Holds one image id, which starts at 0 rather than null.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain

class FollowImageData {
    var imgId: Long? = 0
}
