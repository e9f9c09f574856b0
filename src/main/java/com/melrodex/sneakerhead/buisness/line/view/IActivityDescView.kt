/*
 * Callbacks for the activity detail screen: the presenter hands over the detail data and then
 * signals the follow, like, comment and notify outcomes.
 */
package com.melrodex.sneakerhead.buisness.line.view

import com.melrodex.sneakerhead.buisness.line.domain.ActivityDescListData
import com.melrodex.sneakerhead.ui.base.IBaseView

/**
 * 活动详情接口
 */
interface IActivityDescView : IBaseView {

    fun showActivityDesc(activityDescListData: ActivityDescListData)

    //关注成功
    fun handleFollow()

    //点赞成功
    fun handleLike()

    //评论成功
    fun handleComment()

    fun handleNotify()


}
