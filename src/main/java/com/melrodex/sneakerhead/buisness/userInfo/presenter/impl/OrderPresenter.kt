/*
 * Loads pages of the user's orders of a given type and reports them to IOrderView, managing its
 * own blocking loading dialog instead of one supplied by the view. The request goes through
 * RetryWithDelay, runs on the io scheduler and is delivered on the Android main thread. A non-pull
 * load shows the dialog first and closes it in either callback. It never checks
 * isShouldHandleResponseData, so every result reaches the view.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater

import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IOrderPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.IOrderView
import com.melrodex.sneakerhead.http.BaseURL
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OrderPresenter(private val iOrderView: IOrderView) : IOrderPresenter {


    private val mOrderModel: UserInfoModel.OrderModel? = RetrofitUtils.createTokenService(UserInfoModel.OrderModel::class.java)

    /**
     * Holds the most recently created dialog; dismissLoading acts on this reference only, and it
     * stays null until the first non-pull load.
     */
    private var loadingDialog: Dialog? = null

    override fun getOrderInfo(
            type: Int,
            pageSize: Int,
            pageNo: Int,
            context: Context?,
            isPull: Boolean
    ) {
        // context is needed here only to build the dialog, so it is asserted non-null just for a
        // non-pull load.
        if (!isPull) {
            loadingDialog(context!!)
        }

        mOrderModel!!
                .getOrderList(type, pageSize, pageNo)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<OrderBean>() {
                    override fun onSuccess(orderBean: OrderBean) {
                        iOrderView.getOrderInfoSuccess(orderBean)
                        if (!isPull) {
                            dismissLoading()
                        }
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!isPull) {
                            dismissLoading()
                        }
                        // -200: no network connection
                        if (BaseURL.APP_EXCEPTION_HTTP_TIMEOUT == errorCode) {
                            // This path reads context even for pulls, so context must also be
                            // non-null on a pull that fails with this code.
                            iOrderView.getOrderInfoFail(context!!.getString(R.string.app_exception_connect_no), errorCode)
                            return
                        }
                        // Every other error passes the server's message and code to the view
                        // unchanged.
                        iOrderView.getOrderInfoFail(errorMessage, errorCode)
                    }
                })
    }

    /**
     * Loading dialog.
     *
     * @param context the context
     */
    private fun loadingDialog(context: Context) {
        loadingDialog = Dialog(context, R.style.DialogTheme2)
        // Inflating with a null parent means the root layout params declared in view_loading are
        // not applied by the inflater.
        val view = LayoutInflater.from(context).inflate(R.layout.view_loading, null)
        loadingDialog!!.setContentView(view)
        loadingDialog!!.setCanceledOnTouchOutside(false)// 不可以点击外部取消
        loadingDialog!!.setCancelable(false)// 不可以通过返回键取消
        loadingDialog!!.show()
    }

    /**
     * Dismiss loading.
     */
    fun dismissLoading() {
        // The null check lets this run before any non-pull load has created a dialog.
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }
}
