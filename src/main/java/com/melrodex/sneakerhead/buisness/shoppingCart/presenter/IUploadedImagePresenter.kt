/*
 * Declares the presenter contract for following an image and listing product images.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.presenter

interface IUploadedImagePresenter {

    fun followImage(imgId:Long, position: Int)

    fun getImageList(prodId: Long)
}
