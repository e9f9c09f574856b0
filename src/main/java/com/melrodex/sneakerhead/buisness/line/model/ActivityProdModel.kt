package com.melrodex.sneakerhead.buisness.line.model

import com.melrodex.sneakerhead.buisness.line.domain.ActivityProdCheckinData
import com.melrodex.sneakerhead.buisness.line.domain.ProductLineDescData

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

/**
 * @Desc 发售详情 - 商品基础请求信息Model
 */
interface ActivityProdModel {
    /**
     * 获取商品详情-除图片之外的
     */
    @GET(value = "product/reserv/getProductInfo")
    fun getResvProdInfo(@Query("prodId")prodId:Long,
                       @Query("resvId")resvId:Long): Observable<ProductLineDescData>
    /**
     * 获取商品活动信息（抢购）
     * @param prodId 商品ID
     */
    @GET(value = "product/cust/getDynInfo")
    fun getCheckinFlag(@Query("prodId")prodId:Long, @Query("resvId")resvId:Long): Observable<ActivityProdCheckinData>
}
