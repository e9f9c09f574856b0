package com.melrodex.sneakerhead.buisness.userInfo.presenter

import android.content.Context

/**
 * @apiNote Class Overview: 用户订单业务逻辑类
 */
interface IOrderPresenter {
    /**
     * 获取用户订单列表
     */
    fun getOrderInfo(type: Int, pageSize: Int, pageNo: Int, context: Context?, isPull: Boolean)
}
