/*
 * Declares the Retrofit endpoints for comments, each returning an RxJava Observable that performs
 * its request when subscribed. The two list calls page through comments by page id and page
 * number, one for ordinary pages and one for the homepage. The POST calls send their parameter
 * object as the request body for adding comments, replying and following, with untyped results.
 */
package com.melrodex.sneakerhead.buisness.information.model

import com.melrodex.sneakerhead.buisness.information.domain.CommentParameter
import com.melrodex.sneakerhead.buisness.information.domain.CommentReplyParameter
import com.melrodex.sneakerhead.buisness.information.domain.HomepageCommentParameter
import com.melrodex.sneakerhead.buisness.information.domain.bean.CommentBean
import com.melrodex.sneakerhead.buisness.information.domain.bean.SeeCommentBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

interface InformationModel {
    /**
     * Retrofit leaves a null currentPageNo out of the query string.
     */
    @GET("page/comment/list2")
    fun getCommentList(@Query("pageId") pageId:Long, @Query("currentPageNo") currentPageNo: Int?): Observable<SeeCommentBean>

    @GET("homepage/comment/list2")
    fun getomepageCommentList(@Query("pageId") pageId:Long, @Query("currentPageNo") currentPageNo: Int?): Observable<SeeCommentBean>

    @GET("page/detail")
    fun getPageDetail(@Query("pageId") pageId:Long): Observable<CommentBean>

    @POST("page_cust/comment/add")
    fun addComment(@Body requestBody: CommentParameter): Observable<Any>

    @POST("homepage_cust/comment/add")
    fun addHomePageComment(@Body requestBody: HomepageCommentParameter): Observable<Any>


    @POST("page_cust/comment/reply")
    fun replyComment(@Body requestBody: CommentReplyParameter): Observable<Any>

    @POST("homepage_cust/comment/reply")
    fun replyHomePageComment(@Body requestBody: CommentReplyParameter): Observable<Any>
            
    @POST("page_cust/follow")
    fun followComment(@Body requestBody: CommentParameter):Observable<Any>

}
