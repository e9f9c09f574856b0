package com.melrodex.sneakerhead.buisness.line.presenter

/**
 * @Desc 购买时间 - 过去信息请求接口
 */
interface IActivityHistoryPresenter {
    /**
     * 获取过去的活动
     * @param page 页码
     * @param pageSize 每页数量
     */
    fun getActivityHistory(page: Int, pageSize: Int)
}
