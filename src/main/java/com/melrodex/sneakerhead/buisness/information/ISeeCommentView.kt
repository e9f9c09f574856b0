/*
 * Callbacks a comment screen implements so its presenter can report loaded comment pages, posted
 * comments and posted replies, each as success or failure.
 */
package com.melrodex.sneakerhead.buisness.information

import com.melrodex.sneakerhead.buisness.information.domain.bean.SeeCommentBean
import com.melrodex.sneakerhead.ui.base.IBaseView

interface ISeeCommentView : IBaseView {

    fun getListSuccess(seeCommentBean: SeeCommentBean)
    fun getListFail(errorMessage:String)
    fun onSuccess()
    fun onFailure(errorMessage:String)
    fun onReplySuccess()
    fun onReplyFailure(errorMessage:String)
}
