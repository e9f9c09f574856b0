package com.melrodex.sneakerhead.buisness.line.model

import com.melrodex.sneakerhead.buisness.line.domain.MyActivityListData

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

/**
 * @Desc 我的预约 - 预约请求信息Model
 */
interface MyActivityModel {
    /**
     * 获取我的预约
     * @param pageNo 页码
     */
    @GET(value = "account/reserv/product/list")
    fun getMyActivity(@Query("pageNo") pageNo: Int): Observable<MyActivityListData>
}
