/*
 * Fetches verification data for IdentifyDialogView through the seller token service, running the
 * request on the IO scheduler and delivering callbacks on the main thread.
 */
package com.melrodex.sneakerhead.buisness.line.presenter.impl

import android.content.Context

import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.line.domain.VerifyData
import com.melrodex.sneakerhead.buisness.line.model.ActivityActionModel
import com.melrodex.sneakerhead.buisness.line.view.IdentifyDialogView
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Description : 封装请求类
 *
 */
class IdentifyPresenter(internal var mContext: Context,
                        internal var mView: IdentifyDialogView
) {

    /**
     * Unlike ActivityProdPresenter.getVerifyCode, this shows no loading dialog and makes no
     * isShouldHandleResponseData check. Every result reaches showVerifyData and every failure
     * reaches AppException.handleException. A null service makes !! throw a NullPointerException.
     */
    fun getVerifyCode() {
        val model = RetrofitUtils.createSellerTokenService(ActivityActionModel::class.java)
        model!!.verifyCode
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<VerifyData>() {
                    override fun onSuccess(verifyData: VerifyData) {
                        mView.showVerifyData(verifyData)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        AppException.handleException(
                                mContext, errorCode, errorMessage)
                    }
                })
    }

}
