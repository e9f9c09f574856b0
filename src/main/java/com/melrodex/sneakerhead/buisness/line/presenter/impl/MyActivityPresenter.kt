/*
 * Loads a paged activity list and the details of one activity, sending each result to
 * IMyActivityView. Both methods create a token service and run the request on the IO scheduler,
 * with callbacks on the main thread. They drop the response when isShouldHandleResponseData is
 * false. Otherwise they dismiss the loading dialog and either pass the data on or report the error
 * through AppException.
 */
package com.melrodex.sneakerhead.buisness.line.presenter.impl

import android.content.Context

import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.line.domain.ActivityDescListData
import com.melrodex.sneakerhead.buisness.line.domain.MyActivityListData
import com.melrodex.sneakerhead.buisness.line.model.ActivityDescModel
import com.melrodex.sneakerhead.buisness.line.model.MyActivityModel
import com.melrodex.sneakerhead.buisness.line.presenter.IMyActivityPresenter
import com.melrodex.sneakerhead.buisness.line.view.IMyActivityView
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Description : 我的活动
 *
 */
class MyActivityPresenter(
        private val mContext: Context,
        private val mView: IMyActivityView

) : IMyActivityPresenter {

    /**
     * pageNo goes to the model unchanged. With isPull false the loading dialog is shown first.
     * With isPull true no dialog is shown, yet both callbacks still call dismissLoadingDialog.
     */
    override fun getMyActivity(pageNo: Int, isPull: Boolean) {
        if (!isPull) {
            mView.showLoadingDialog()
        }
        // If the factory returns no service, a NullPointerException is thrown here, before any
        // request is made.
        val model: MyActivityModel = RetrofitUtils.createTokenService(MyActivityModel::class.java) ?: throw NullPointerException()
        model.getMyActivity(pageNo)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<MyActivityListData>() {
                    override fun onSuccess(myActivityListData: MyActivityListData) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        mView.showMyActivity(myActivityListData)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        AppException.handleException(
                                mContext, errorCode, errorMessage)
                    }
                })
    }

    /**
     * Always shows the loading dialog first, then requests the activity description for resvId
     * through getActivityDesc. The resulting list is delivered to sendActivityData.
     */
    override fun getActivityHistory(resvId: Long) {
        mView.showLoadingDialog()
        // As in getMyActivity, a null service throws a NullPointerException before the request
        // starts.
        val model: ActivityDescModel = RetrofitUtils.createTokenService(ActivityDescModel::class.java) ?: throw NullPointerException()
        model.getActivityDesc(resvId)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<ActivityDescListData>() {
                    override fun onSuccess(activityDescListData: ActivityDescListData) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        mView.sendActivityData(activityDescListData)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        AppException.handleException(
                                mContext, errorCode, errorMessage)
                    }
                })
    }

}
