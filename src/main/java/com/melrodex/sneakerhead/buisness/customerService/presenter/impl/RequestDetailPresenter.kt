/*
 * Drives the after-sales request detail screen through two independent network calls. Each call
 * shows the loading dialog before it starts and dismisses it when its reply arrives. Both run on
 * the io scheduler, are retried through RetryWithDelay and report back on the main thread. The
 * detail call checks isShouldHandleResponseData before it touches the view. The support call
 * reports to the view unconditionally and sends its failures to supportInfoFailure instead of the
 * shared exception handler.
 */
package com.melrodex.sneakerhead.buisness.customerService.presenter.impl

import android.content.Context

import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.customerService.domain.RequestData
import com.melrodex.sneakerhead.buisness.customerService.model.RequestDetailModel
import com.melrodex.sneakerhead.buisness.customerService.presenter.IRequestDetailPresenter
import com.melrodex.sneakerhead.buisness.customerService.view.IRequestDetailView
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.SettingBean
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RequestDetailPresenter(private val mContext: Context, private val mView: IRequestDetailView) : IRequestDetailPresenter {

    override fun getRequestDetail(serviceId: Long) {

        // The dialog is shown for every detail load, because this method has no pull variant.
        mView.showLoadingDialog()

        val model = RetrofitUtils.createTokenService(RequestDetailModel::class.java)!!

        model.getRequestDetail(serviceId)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<RequestData>() {
                    override fun onSuccess(requestData: RequestData) {
                        if (!mView.isShouldHandleResponseData) return
                        mView.dismissLoadingDialog()
                        mView.showRequestDetail(requestData)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) return
                        mView.dismissLoadingDialog()
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })

    }

    override fun getSupportInfo() {
        mView.showLoadingDialog()

        // Here subscribeOn comes before retryWhen. Each resubscription made by retryWhen passes
        // back through subscribeOn, so retries still run on io.
        RetrofitUtils.createTokenService(RequestDetailModel::class.java).getSupportInfo()
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<SettingBean>() {
                    override fun onSuccess(settingBean: SettingBean) {
                        // The view is updated before the dialog is dismissed, which is the reverse
                        // of the order in the detail callbacks.
                        mView.supportInfoSuccess(settingBean)
                        mView.dismissLoadingDialog()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        mView.supportInfoFailure(errorMessage)
                        mView.dismissLoadingDialog()
                    }
                })
    }

}
