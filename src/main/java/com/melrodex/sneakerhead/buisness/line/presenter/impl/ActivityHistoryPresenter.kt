/*
 * Loads activity history one page at a time through an ActivityHistoryModel service. The request
 * runs on the RxJava IO scheduler, is retried through RetryWithDelay, and is observed on the
 * Android main thread. Each page is passed to IActivityHistoryView with its page number, and
 * errors go to AppException.handleException. Both are skipped when isShouldHandleResponseData is
 * false.
 */
package com.melrodex.sneakerhead.buisness.line.presenter.impl

import android.content.Context

import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.line.domain.ActivityHistoryListData
import com.melrodex.sneakerhead.buisness.line.model.ActivityHistoryModel
import com.melrodex.sneakerhead.buisness.line.presenter.IActivityHistoryPresenter
import com.melrodex.sneakerhead.buisness.line.view.IActivityHistoryView
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal class ActivityHistoryPresenter(private val mContext: Context, private val mView: IActivityHistoryView) : IActivityHistoryPresenter {

    /**
     * The loading dialog is shown only for page 1; for example, getActivityHistory(2, 20) fetches
     * without it. Both callbacks still call dismissLoadingDialog for every page.
     */
    override fun getActivityHistory(page: Int, pageSize: Int) {
        if (page == 1) {
            mView.showLoadingDialog()
        }
        val model = RetrofitUtils.createTokenService(ActivityHistoryModel::class.java)
        // The !! throws a NullPointerException if createTokenService returns null.
        model!!.getHistoryInfo(page, pageSize).retryWhen(RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DefaultSubscriber<ActivityHistoryListData>() {
            override fun onSuccess(activityHistoryListData: ActivityHistoryListData) {
                if (!mView.isShouldHandleResponseData) {
                    return
                }

                mView.dismissLoadingDialog()
                // page goes back with the data, so the view receives which page this list belongs
                // to.
                mView.showActivityHistory(page, activityHistoryListData)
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
