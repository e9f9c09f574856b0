/*
 * Callback through which a presenter delivers one numbered page of history activity data to the
 * screen.
 */
package com.melrodex.sneakerhead.buisness.line.view

import com.melrodex.sneakerhead.buisness.line.domain.ActivityHistoryListData
import com.melrodex.sneakerhead.ui.base.IBaseView

/**
 * 历史活动接口
 */
interface IActivityHistoryView:IBaseView{

    fun showActivityHistory(pageNo:Int, activityHistoryListData:ActivityHistoryListData)

}
