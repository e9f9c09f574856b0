package com.melrodex.sneakerhead.buisness.line.presenter

import com.melrodex.sneakerhead.buisness.line.domain.CheckInRequest

/**
 * @Desc 发售详情 - 商品基础请求信息接口
 */
interface IActivityProdPresenter {
    /**
     * 获取商品详情-除图片之外的
     */
    fun getResvCart(resvId:Long,prodId:Long,verifyCode: String)
    /**
     * 获取商品基础信息
     * @param prodId 商品ID
     */
    fun getProductBaseInfo(prodId: Long)

    /**
     * 获取checkin状态
     */
    fun getCheckinFlag(resvId: Long, prodId: Long)

    /**
     * 获取验证码
     */
    fun getVerifyCode()

    /**
     * 抢购
     */
    fun snapUp(resvId: Long, prodId: Long, verifyCode:String)

    /**
     * 预约商品
     */
    fun submitOrder(resvId: Long, prodId: Long, skuId:Long, verifyCode:String)

    /**
     * 试穿
     */
    fun checkIn(request: CheckInRequest)

    /**
     * 外部判断library库存质量传入
     */
    fun checkProdQty(resvId: Long, prodId: Long)
}
