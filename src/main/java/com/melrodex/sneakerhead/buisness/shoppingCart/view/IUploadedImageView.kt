/*
 * Callback contract for a screen that shows a list of photos and confirms a follow for the item at
 * a given position.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view

import com.melrodex.sneakerhead.buisness.shoppingCart.domain.PhotoListData
import com.melrodex.sneakerhead.ui.base.IBaseView

interface IUploadedImageView : IBaseView {

    fun showImages(photoListData: PhotoListData)

    fun followSuccess(position: Int)
}
