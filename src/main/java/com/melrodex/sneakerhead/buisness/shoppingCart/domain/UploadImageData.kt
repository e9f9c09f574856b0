/*
 * Pairs a product id, which starts at 0, with an image URL, which starts null.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain

class UploadImageData {
    var prodId:Long?=0
    var imgUrl:String?=null
}
