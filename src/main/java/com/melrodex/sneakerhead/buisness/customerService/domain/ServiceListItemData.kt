package com.melrodex.sneakerhead.buisness.customerService.domain

/**
 * One product line of a ServiceListData record.
 */
class ServiceListItemData {

    var prodName: String? = null
    var prodMainImg: String? = null
    var qty: Int = 0

}
