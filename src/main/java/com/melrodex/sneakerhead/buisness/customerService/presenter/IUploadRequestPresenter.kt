/*
 * Contract for obtaining an upload token and submitting an after-sales request with selected
 * images.
 */
package com.melrodex.sneakerhead.buisness.customerService.presenter

import com.jph.takephoto.model.TImage

interface IUploadRequestPresenter {

    fun getUploadToken()

    fun uploadRequest(orderId: Long, skuId: Long, type: Int, qty: Int, reason: String?, selectPath: ArrayList<TImage>)

}
