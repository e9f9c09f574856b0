package com.melrodex.sneakerhead.buisness.line.presenter

/**
 * @Desc 我的预约 - 预约请求信息接口
 */
interface IMyActivityPresenter {
    /**
     * 获取我的预约信息
     * @param pageNo 页码
     */
    fun getMyActivity(pageNo: Int,isPull:Boolean)
    /**
     * 获取活动历史
     * @param resvId 活动ID
     */
    fun getActivityHistory(resvId: Long)
}
