/*
 * Callback through which a crop screen's presenter reports a finished upload.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view

import com.melrodex.sneakerhead.ui.base.IBaseView

interface ICropView : IBaseView {
    /**图片上传成功*/
    fun uploadSuccess()
}
