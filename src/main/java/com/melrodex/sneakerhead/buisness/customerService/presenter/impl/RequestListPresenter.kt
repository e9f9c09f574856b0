/*
 * Loads one page of after-sales requests for the service list screen. The call runs on io with
 * RetryWithDelay and delivers on the main thread. Replies are dropped once the view no longer
 * wants them. Otherwise the dialog is dismissed, and then the page is shown or the error goes to
 * AppException. The not-logged-in code is the exception: it ends silently after the dismissal.
 */
package com.melrodex.sneakerhead.buisness.customerService.presenter.impl

import android.content.Context

import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.customerService.domain.ServiceData
import com.melrodex.sneakerhead.buisness.customerService.model.RequestListModel
import com.melrodex.sneakerhead.buisness.customerService.presenter.IRequestListPresenter
import com.melrodex.sneakerhead.buisness.customerService.view.IServiceListView
import com.melrodex.sneakerhead.http.BaseURL
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RequestListPresenter(private val mContext: Context, private val mView: IServiceListView) : IRequestListPresenter {

    override fun getRequestList(pageSize: Int, pageNo: Int, isPull: Boolean) {

        // Pull loads skip the dialog, yet both callbacks still call dismissLoadingDialog.
        if (!isPull) {
            mView.showLoadingDialog()
        }

        // The !! turns a null service into a NullPointerException before any request is sent.
        val model = RetrofitUtils.createTokenService(RequestListModel::class.java)!!
        model.getRequestList(pageSize, pageNo)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<ServiceData>() {
                    override fun onSuccess(serviceData: ServiceData) {
                        if (!mView.isShouldHandleResponseData) return
                        mView.dismissLoadingDialog()
                        mView.showRequestList(serviceData)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) return
                        mView.dismissLoadingDialog()

                        // 9004 is handled silently
                        if (BaseURL.APP_COMMON_NO_LOGIN == errorCode) {
                            return
                        }
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })
    }
}
