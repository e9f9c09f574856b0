package com.melrodex.sneakerhead.buisness.userInfo.presenter

/**
 * @apiNote Class Overview: 晒单业务逻辑
 */
interface IOrderSharePresenter {

    /**
     * 获取晒单列表
     */
    fun getOrderShareList(pageSize: Int, currentPageNo: Int, isPull: Boolean)
}
