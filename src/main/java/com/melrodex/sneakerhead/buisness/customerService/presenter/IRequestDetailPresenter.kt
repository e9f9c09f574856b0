/*
 * Contract for loading one after-sales request and the support information.
 */
package com.melrodex.sneakerhead.buisness.customerService.presenter

interface IRequestDetailPresenter {

    fun getRequestDetail(serviceId: Long)

    fun getSupportInfo()

}
