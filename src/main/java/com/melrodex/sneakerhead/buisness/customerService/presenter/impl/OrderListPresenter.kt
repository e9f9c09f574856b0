/*
 * Loads one page of orders for a screen and hands either the result or the error back to it. The
 * call runs on the io scheduler, is retried through RetryWithDelay and delivers on the main
 * thread, so the view is touched only there. Each callback first checks isShouldHandleResponseData
 * and drops the reply once the view no longer wants it.
 */
package com.melrodex.sneakerhead.buisness.customerService.presenter.impl

import android.content.Context

import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.customerService.model.OrderListModel
import com.melrodex.sneakerhead.buisness.customerService.presenter.IOrderListPresenter
import com.melrodex.sneakerhead.buisness.customerService.view.IOrderListView
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OrderListPresenter(private val mContext: Context, private val mView: IOrderListView) : IOrderListPresenter {

    override fun getOrderList(type: Int, pageSize: Int, page: Int, isPull: Boolean) {

        // Only non-pull loads show the dialog, but both callbacks call dismissLoadingDialog
        // whatever isPull was.
        if (!isPull) {
            mView.showLoadingDialog()
        }

        // The !! turns a null service into a NullPointerException before any request is sent.
        val model = RetrofitUtils.createTokenService(OrderListModel::class.java)!!
        model.getOrderList(type, pageSize, page)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<OrderBean>() {
                    override fun onSuccess(orderBean: OrderBean) {
                        // When the view opts out, the dialog is left as it is and nothing is
                        // shown.
                        if (!mView.isShouldHandleResponseData) return
                        mView.dismissLoadingDialog()
                        mView.showOrderList(orderBean)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) return
                        mView.dismissLoadingDialog()
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })
    }
}
