package com.melrodex.sneakerhead.buisness.userInfo.presenter

/**
 * @apiNote Class Overview: 我的积分
 */
interface ICreditPresenter {
    /**
     * 获取我的积分获得记录列表
     */
    fun getCreditAcquiringRecords(pageNo: Int, pageSize: Int, isPull: Boolean)

    /**
     * 获取我的积分使用记录列表
     */
    fun getCreditSpendingRecords(pageNo: Int, pageSize: Int, isPull: Boolean)

    /**
     * 获取我的积分
     */
    fun getMyCredit(isPull: Boolean)
}
