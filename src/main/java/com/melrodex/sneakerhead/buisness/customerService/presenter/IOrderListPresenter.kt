/*
 * Contract for loading one page of orders of a given type.
 */
package com.melrodex.sneakerhead.buisness.customerService.presenter

interface IOrderListPresenter {
    fun getOrderList(type: Int, pageSize: Int, page: Int, isPull: Boolean)
}
