/*
 * Holds the full record of one after-sales request, with the product, the processing outcome and
 * the return addresses. Numeric fields default to zero and every other field to null.
 */
package com.melrodex.sneakerhead.buisness.customerService.domain

class RequestData {

    var type: Int = 0
    var createTime: String? = null
    var reason: String? = null
    var serviceId: Long = 0
    var orderItemID: Long = 0
    var processStatus: Int = 0

    var returnAddress: List<ReturnAddressData>? = null

    var processSuggestion: String? = null
    var processTime: String? = null
    var processor: String? = null

    var prodName: String? = null
    var prodMainImg: String? = null
    var descriptionImages: ArrayList<String>? = null
    var returnNo: Long = 0

}
