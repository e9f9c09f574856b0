/*
 * Sends comment requests for an activity to the server and reports each outcome to an
 * IActivityCommentView. Each of the three methods builds an ActivityCommentModel service through
 * RetrofitUtils.createTokenService. It runs the request on the RxJava IO scheduler with
 * retryWhen(RetryWithDelay()) and receives the result on the Android main thread through a
 * DefaultSubscriber. Both callbacks first check the view's isShouldHandleResponseData flag and
 * return without touching the view when it is false. Otherwise they dismiss the loading dialog and
 * then call a success method on the view, or on failure pass the code and message to
 * AppException.handleException. The presenter holds no state between calls except the context and
 * the view.
 */
package com.melrodex.sneakerhead.buisness.line.presenter.impl

import android.content.Context

import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.line.domain.ActivityCommentListData
import com.melrodex.sneakerhead.buisness.line.domain.AddCommentData
import com.melrodex.sneakerhead.buisness.line.domain.AddReplyData
import com.melrodex.sneakerhead.buisness.line.model.ActivityCommentModel
import com.melrodex.sneakerhead.buisness.line.presenter.IActivityCommentPresenter
import com.melrodex.sneakerhead.buisness.line.view.IActivityCommentView
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal class ActivityCommentPresenter(private val mContext: Context, private val mView: IActivityCommentView) : IActivityCommentPresenter {


    /**
     * Loads one page of comments. When isPull is true the loading dialog is not shown here, but
     * both callbacks still call dismissLoadingDialog whatever isPull was.
     */
    override fun getActivityComment(resvId: Long, pageNo: Int, pageSize: Int, isPull: Boolean) {
        if (!isPull) {
            mView.showLoadingDialog()
        }
        val model = RetrofitUtils.createTokenService(ActivityCommentModel::class.java)
        // The !! throws a NullPointerException if createTokenService returns null. Errors pass
        // through RetryWithDelay before they reach the subscriber.
        model!!.getActivityComment(resvId, pageNo, pageSize).retryWhen(RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DefaultSubscriber<ActivityCommentListData>() {
            override fun onSuccess(activityCommentListData: ActivityCommentListData) {
                // When the flag is false, neither the dialog nor the list is touched by this
                // callback.
                if (!mView.isShouldHandleResponseData) {
                    return
                }

                mView.dismissLoadingDialog()
                // pageNo goes back with the data, so the view receives which page this list
                // belongs to.
                mView.showActivityComment(pageNo, activityCommentListData)
            }

            override fun onFailure(errorCode: Int, errorMessage: String) {
                if (!mView.isShouldHandleResponseData) {
                    return
                }

                mView.dismissLoadingDialog()
                // The view is told of the failure before AppException handles the code and
                // message.
                mView.getCommentFail()
                AppException.handleException(mContext, errorCode, errorMessage)
            }
        })
    }

    /**
     * Posts a new comment by copying resvId and the text into an AddCommentData body. Unlike
     * getActivityComment, the dialog is always shown here.
     */
    override fun addComment(resvId: Long, comment: String) {
        mView.showLoadingDialog()
        val model = RetrofitUtils.createTokenService(ActivityCommentModel::class.java)
        val addCommentData = AddCommentData()
        addCommentData.comment = comment
        addCommentData.resvId = resvId
        model!!.addComment(addCommentData).retryWhen(RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DefaultSubscriber<Any>() {
            override fun onSuccess(o: Any?) {

                if (!mView.isShouldHandleResponseData) {
                    return
                }

                mView.dismissLoadingDialog()

                mView.commentSuccess()
            }

            override fun onFailure(errorCode: Int, errorMessage: String) {
                if (!mView.isShouldHandleResponseData) {
                    return
                }

                mView.dismissLoadingDialog()
                AppException.handleException(mContext, errorCode, errorMessage)
            }
        })
    }

    /**
     * Posts a reply the same way as addComment, but sets targetCommentId on an AddReplyData body
     * and reports success through replySuccess.
     */
    override fun replyComment(resvId: Long, comment: String, targetCommentId: Long) {
        mView.showLoadingDialog()
        val model = RetrofitUtils.createTokenService(ActivityCommentModel::class.java)
        val addReplyData = AddReplyData()
        addReplyData.comment = comment
        addReplyData.resvId = resvId
        addReplyData.targetCommentId = targetCommentId
        model!!.addReply(addReplyData).retryWhen(RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DefaultSubscriber<Any>() {
            override fun onSuccess(o: Any?) {

                if (!mView.isShouldHandleResponseData) {
                    return
                }

                mView.dismissLoadingDialog()

                mView.replySuccess()
            }

            override fun onFailure(errorCode: Int, errorMessage: String) {
                if (!mView.isShouldHandleResponseData) {
                    return
                }

                mView.dismissLoadingDialog()
                AppException.handleException(mContext, errorCode, errorMessage)
            }
        })
    }
}
