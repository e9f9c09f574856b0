/*
 * Holds one photo's URL, creator details, follow count and followed flag; the count starts at zero
 * and the flag at false.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain

class PhotoData {
    var imgUrl: String? = null
    var followCnt: Int = 0
    var creator: String? = null
    var creatorHeadIcon: String? = null
    var createDate: String? = null
    var imgId: Long? = null
    var followed: Boolean = false
}
