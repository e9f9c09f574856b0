/*
 * Callback contract a comment screen implements so its presenter can deliver one page of comments
 * and report load, comment and reply outcomes.
 */
package com.melrodex.sneakerhead.buisness.line.view

import com.melrodex.sneakerhead.buisness.line.domain.ActivityCommentListData
import com.melrodex.sneakerhead.ui.base.IBaseView

interface IActivityCommentView : IBaseView{

    fun showActivityComment(page:Int, activityCommentListData: ActivityCommentListData)

    //获取评论失败
    fun getCommentFail()

    //评论成功
    fun commentSuccess()

    //回复成功
    fun replySuccess()

}
