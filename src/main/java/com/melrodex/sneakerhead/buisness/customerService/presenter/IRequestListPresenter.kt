/*
 * Contract for loading one page of after-sales requests, optionally as a pull.
 */
package com.melrodex.sneakerhead.buisness.customerService.presenter

interface IRequestListPresenter {

    fun getRequestList(pageSize: Int, pageNo: Int, isPull: Boolean)

}
