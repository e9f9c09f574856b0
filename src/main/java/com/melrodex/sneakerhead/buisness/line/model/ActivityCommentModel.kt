package com.melrodex.sneakerhead.buisness.line.model

import com.melrodex.sneakerhead.buisness.line.domain.ActivityCommentListData
import com.melrodex.sneakerhead.buisness.line.domain.AddCommentData
import com.melrodex.sneakerhead.buisness.line.domain.AddReplyData

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

/**
 * @Desc 发售详情 - 商品评论数请求信息Model
 */
interface ActivityCommentModel {

    /**
     * 获取商品某款活动的评论
     */
    @GET(value = "reservation/comment/list2")
    fun getActivityComment(@Query("resvId") resvId: Long, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Observable<ActivityCommentListData>

    /**
     * 回复评论
     */
    @POST(value = "reserv_cust/comment/add/")
    fun addReply(@Body addReplyData: AddReplyData): Observable<Any>

    /**
     * 发表评论
     */
    @POST(value = "reserv_cust/comment/add/")
    fun addComment(@Body addCommentData: AddCommentData): Observable<Any>

}
