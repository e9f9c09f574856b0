/*
 * Callbacks a screen receives with its own activity list, and with one activity's detail data
 * passed on separately.
 */
package com.melrodex.sneakerhead.buisness.line.view

import com.melrodex.sneakerhead.buisness.line.domain.ActivityDescListData
import com.melrodex.sneakerhead.buisness.line.domain.MyActivityListData
import com.melrodex.sneakerhead.ui.base.IBaseView

interface IMyActivityView : IBaseView {
    fun showMyActivity(myActivityListData: MyActivityListData)

    fun sendActivityData(activityDescListData:ActivityDescListData)
}
