package com.melrodex.sneakerhead.buisness.line.model

import com.melrodex.sneakerhead.buisness.line.domain.ActivityHistoryListData

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

/**
 * @Desc 发售详情 - 过去请求信息Model
 */
interface ActivityHistoryModel {
    /**
     * 获取过去的活动
     */
    @GET(value = "reservation/list")
    fun getHistoryInfo(@Query("page")page: Int, @Query("pageSize")count: Int): Observable<ActivityHistoryListData>

}
