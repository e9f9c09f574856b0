package com.melrodex.sneakerhead.buisness.customerService.domain

/**
 * Request body of UploadRequestModel.uploadRequest; descriptionImages holds the uploaded image keys.
 */
class UploadData {

    var orderId: Long = 0
    var skuId: Long = 0
    /**
     * 1 return, 2 exchange.
     */
    var type: Int = 0
    var qty: Int = 0
    var reason: String? = null
    var descriptionImages: ArrayList<String>? = null

}
