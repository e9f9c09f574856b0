/*
 * Declares the comment screen actions for two sets of comments, the plain ones and the homepage
 * ones: loading a numbered page of the list with a pull flag, adding a comment with optional
 * images, and replying to a comment.
 */
package com.melrodex.sneakerhead.buisness.information.presenter

/**
 * 评论 Presenter
 */
interface ISeeCommentPresenter {

    fun getCommentList(pageId: Long, currentPageNo: Int, isPull: Boolean)

    fun commentAdd(pageId: Long, comment: String, imagesList: List<String>?)

    fun commentReply(commentId: Long, comment: String, targetCustomerId: Long)

    fun getHomeCommentList(pageId: Long, currentPageNo: Int, isPull: Boolean)

    fun homepageCommentAdd(pageId: Long, comment: String, imagesList: List<String>?)

    fun homepageCommentReply(commenterID: Long, comment: String, tgtCommenterId: Long)

}
