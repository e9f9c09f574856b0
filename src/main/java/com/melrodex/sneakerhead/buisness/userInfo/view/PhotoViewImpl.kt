/*
 * Photo screen contract: it receives a page of product albums and the list position of a deleted
 * photo.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view

import com.melrodex.sneakerhead.buisness.userInfo.model.AlbumListData
import com.melrodex.sneakerhead.ui.base.IBaseView

interface PhotoViewImpl : IBaseView{
    fun getProductAlbumListSuccess(albumListData: AlbumListData)
    fun deletePhotoSuccess(position: Int)
}
