/*
 * One page of after-sales requests, together with the overall count in total.
 */
package com.melrodex.sneakerhead.buisness.customerService.domain

class ServiceData {

    var total: Long = 0

    val msgList: List<ServiceListData>? = null


}
