/*
 * Presenter contract for a release's comments: paged loading, posting a comment, and replying to
 * the comment given by targetCommentId.
 */
package com.melrodex.sneakerhead.buisness.line.presenter

/**
 * @Desc 发售详情 - 商品评论数请求信息接口
 */
interface IActivityCommentPresenter {
    /**
     * 获取商品某款活动的评论
     * @param resvId 活动ID
     */
    fun getActivityComment(resvId:Long, pageNo:Int , pageSize: Int, isPull: Boolean)

    fun addComment(resvId: Long, comment: String)

    fun replyComment(resvId:Long,comment:String,targetCommentId:Long)
}
