/*
 * Summarises one after-sales request in a list, with its items, type and processing status.
 */
package com.melrodex.sneakerhead.buisness.customerService.domain

class ServiceListData {

    var serviceId: Long = 0
    var returnNo: String? = null
    var createTime: String? = null
    var type: Int = 0
    var processStatus: Int = 0

    var itemList: List<ServiceListItemData>? = null

}
