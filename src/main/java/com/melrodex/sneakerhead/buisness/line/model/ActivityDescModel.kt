package com.melrodex.sneakerhead.buisness.line.model

import com.melrodex.sneakerhead.buisness.line.domain.ActivityDescListData
import com.melrodex.sneakerhead.buisness.line.domain.AddCommentData
import com.melrodex.sneakerhead.buisness.line.domain.ReservationId

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

import rx.Observable

/**
 * @Desc 发售详情 - 活动详情请求信息Model
 */
interface ActivityDescModel {
    /**
     * 添加点赞
     */
    @POST(value = "reserv_cust/follow/{resvId}/{prodId}")
    fun addLike(@Path("resvId") resvId: Long, @Path("prodId") prodId:Long): Observable<Any>

    /**
     * 提醒我
     */
    @POST(value = "reserv_cust/notice/{resvId}/{prodId}")
    fun addNotify(@Path("resvId") resvId: Long, @Path("prodId") prodId:Long):Observable<Any>

    /**
     * 关注
     */
    @POST(value = "reserv_cust/follow/add")
    fun addFollowed(@Body resvId: ReservationId):Observable<Any>

    /**
     * 获取商品某款活动的详情
     * @param resvId 活动ID
     */
    @GET(value = "reservation/get/{resvId}")
    fun getActivityDesc(@Path("resvId") resvId: Long): Observable<ActivityDescListData>

    /**
     * 发表评论
     */
    @POST(value = "reserv_cust/comment/add/")
    fun addComment(@Body addCommentData: AddCommentData): Observable<Any>
}
