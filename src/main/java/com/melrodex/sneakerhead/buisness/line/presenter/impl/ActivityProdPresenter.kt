/*
 * Drives the screen for a queued-sale product: each method builds a Retrofit service, runs one
 * request and sends the outcome to IActivityProdView or to AppException. Requests are subscribed
 * on the RxJava IO scheduler and callbacks are observed on the Android main thread. Every callback
 * first asks the view through isShouldHandleResponseData whether to act, and returns without
 * touching any dialog when it says no. Most methods use the view's loading dialog, but submitOrder
 * and getResvCart share DialogView's chase dialog: submitOrder opens it, and getResvCart closes it
 * on success or on any failure other than 5324. Most failures end in AppException.handleException,
 * but checkIn hands them to the view, and snapUp, getResvCart and checkProdQty single out some
 * codes in when blocks.
 */
package com.melrodex.sneakerhead.buisness.line.presenter.impl

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.catalog.model.ProductModel
import com.melrodex.sneakerhead.buisness.line.domain.ActivityOrderSubmitRequest
import com.melrodex.sneakerhead.buisness.line.domain.ActivityProdCheckinData
import com.melrodex.sneakerhead.buisness.line.domain.CheckInRequest
import com.melrodex.sneakerhead.buisness.line.domain.ProductLineDescData
import com.melrodex.sneakerhead.buisness.line.domain.SnapupDataRequest
import com.melrodex.sneakerhead.buisness.line.domain.VerifyData
import com.melrodex.sneakerhead.buisness.line.model.ActivityActionModel
import com.melrodex.sneakerhead.buisness.line.model.ActivityProdModel
import com.melrodex.sneakerhead.buisness.line.presenter.IActivityProdPresenter
import com.melrodex.sneakerhead.buisness.line.view.IActivityProdView
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.IntData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ProductAttrData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ResvCartListData
import com.melrodex.sneakerhead.buisness.shoppingCart.model.ResvCartModel
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay
import com.melrodex.sneakerhead.ui.dialog.DialogView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Description : 活动商品
 *
 */
class ActivityProdPresenter(
        private val mContext: Context,
        private val mView: IActivityProdView
) : IActivityProdPresenter {

    /**
     * Loads the product's base attributes through the token service and passes them to
     * showFullData. It never shows the loading dialog itself, yet it dismisses it on both
     * outcomes.
     */
    override fun getProductBaseInfo(prodId: Long) {
        // If the factory returns no service, a NullPointerException is thrown here, before any
        // request is made.
        val model: ProductModel = RetrofitUtils.createTokenService(ProductModel::class.java) ?: throw NullPointerException()
        // Network work runs on the IO scheduler and the callbacks run on the main thread, where
        // the view may be touched. Every method in this class uses the same chain.
        model.getProductBaseInfo(prodId)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<ProductAttrData>() {
                    override fun onSuccess(productAttrData: ProductAttrData) {
                        // This is the guard shared by every callback. When the view says response
                        // data should not be handled, the result is dropped and no dialog is
                        // dismissed.
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        mView.showFullData(productAttrData)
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
     * Sends the check-in request through the seller token service with the loading dialog shown.
     * Success calls checkInOk. A failure passes errorCode and errorMessage straight to checkInFail
     * instead of AppException, so the view decides how to report it.
     */
    override fun checkIn(request: CheckInRequest) {
        val model: ActivityActionModel? = RetrofitUtils.createSellerTokenService(ActivityActionModel::class.java)
        mView.showLoadingDialog()
        // !! throws a NullPointerException when the seller token service is null.
        model!!.checkIn(request)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<IntData>() {
                    override fun onSuccess(intData: IntData?) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        mView.checkInOk()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        mView.checkInFail(errorCode, errorMessage)
                    }
                })
    }


    /**
     * Fetches the check-in flag data for prodId within resvId. The model call takes prodId first
     * and resvId second, the reverse of this method's parameter order. No loading dialog is shown
     * or dismissed. A failure calls getCheckinFlagFail and then also reports the error through
     * AppException.
     */
    override fun getCheckinFlag(resvId: Long,
                                prodId:Long) {
        val model: ActivityProdModel = RetrofitUtils.createTokenService(ActivityProdModel::class.java) ?: throw NullPointerException()
        model.getCheckinFlag(prodId,resvId)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<ActivityProdCheckinData>() {
                    override fun onSuccess(activityProdCheckinData: ActivityProdCheckinData) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.getCheckinFlagSuccess(activityProdCheckinData)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.getCheckinFlagFail()
                        AppException.handleException(
                                mContext, errorCode, errorMessage)
                    }
                })
    }


    /**
     * Fetches verification data with the loading dialog shown and hands it to showVerifyData.
     * IdentifyPresenter runs the same request for its dialog view, without the guard and without
     * any loading dialog.
     */
    override fun getVerifyCode() {
        val  model: ActivityActionModel? = RetrofitUtils.createSellerTokenService(ActivityActionModel::class.java)
        mView.showLoadingDialog()
        model!!.verifyCode
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<VerifyData>() {
                    override fun onSuccess(verifyData: VerifyData) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        mView.showVerifyData(verifyData)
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
     * Builds a SnapupDataRequest from the three arguments, with the code stored in vertifyCode,
     * and submits it through the seller token service. Success dismisses the loading dialog and
     * calls verifyOk.
     */
    override fun snapUp(resvId: Long, prodId: Long, verifyCode: String) {
        val  model: ActivityActionModel? = RetrofitUtils.createSellerTokenService(ActivityActionModel::class.java)
        mView.showLoadingDialog()
        val request = SnapupDataRequest()
        request.resvId = resvId
        request.prodId = prodId
        request.vertifyCode = verifyCode
        model!!.snapup(request)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<IntData>() {
                    override fun onSuccess(intData: IntData?) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        mView.verifyOk()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        // Failure codes are split after the dialog is dismissed. 5106 calls
                        // verifyFail, 5321 calls closeDialog and 5325 shows a fixed toast, none of
                        // them going through AppException. Any other code, say 5000, falls to
                        // AppException.handleException with the server's message.
                        when (errorCode) {
                            5106 -> mView.verifyFail()
                            5321 -> mView.closeDialog()
                            5325 -> ToastUtil.showToast("排队活动每人限购一件商品")
                            else -> AppException.handleException(
                                    mContext, errorCode, errorMessage)
                        }
                    }
                })
    }

    /**
     * Submits the order with resvId, prodId, skuId and the verification code, showing DialogView's
     * chase dialog instead of the view's loading dialog. On success only submitOk is called, and
     * the chase dialog stays open. On failure the chase dialog is dismissed before AppException
     * reports the error.
     */
    override fun submitOrder(resvId: Long, prodId: Long, skuId: Long, verifyCode: String) {
        val  model: ActivityActionModel? = RetrofitUtils.createSellerTokenService(ActivityActionModel::class.java)
        DialogView.chaseDialog(mContext)
        val request = ActivityOrderSubmitRequest()
        request.resvId = resvId
        request.prodId = prodId
        request.skuId = skuId
        request.vertifyCode = verifyCode
        model!!.orderSubmit(request)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<IntData>() {
                    override fun onSuccess(intData: IntData?) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.submitOk()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        DialogView.dismissChase()
                        AppException.handleException(
                                mContext, errorCode, errorMessage)

                    }
                })
    }

    /**
     * Loads the cart for this activity product using the verification code. Success closes the
     * chase dialog and passes the list to buySuccess. Failures other than 5324 close it and report
     * the error through AppException.
     */
    override fun getResvCart(resvId: Long,
                             prodId: Long,
                             verifyCode: String) {
        val model: ResvCartModel = RetrofitUtils.createSellerTokenService(ResvCartModel::class.java) ?: throw NullPointerException()
        model.getResvCart(resvId, prodId, verifyCode)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<ResvCartListData>() {
                    override fun onSuccess(resvCartListData: ResvCartListData) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        // This method never shows the chase dialog itself. Within this class only
                        // submitOrder shows it, so this dismissal closes the dialog opened there.
                        DialogView.dismissChase()
                        mView.buySuccess(resvCartListData)

                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        when (errorCode) {
                            // On 5324 getResvCart is called again with the same arguments one
                            // second later, posted to the main looper instead of blocking it. Each
                            // new call gets its own RetryWithDelay, and repeats continue as long as
                            // 5324 comes back and the view handles data. The chase dialog stays up
                            // throughout.
                            5324 -> {// 等待一秒后重新获取购物车
                                Handler(Looper.getMainLooper()).postDelayed({
                                    getResvCart(resvId, prodId, verifyCode)
                                }, 1000)
                            }
                            else -> {
                                DialogView.dismissChase()
                                AppException.handleException(
                                        mContext, errorCode, errorMessage)
                            }
                        }
                    }
                })
    }


    /**
     * Checks the remaining quantity of prodId in resvId through the seller token service. It
     * dismisses the loading dialog before the request and again when the answer arrives. Success
     * calls checkProdQtyOk.
     */
    override fun checkProdQty(resvId: Long, prodId: Long) {
        mView.dismissLoadingDialog()
        val model = RetrofitUtils.createSellerTokenService(ResvCartModel::class.java)
        model!!.checkProdQty(resvId, prodId)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<IntData>() {
                    override fun onSuccess(intData: IntData?) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        mView.checkProdQtyOk()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        // 5007 and 5322 go to AppException with fixed messages that replace the
                        // server's errorMessage. Every other code keeps the server text. For
                        // example, errorCode 5322 discards the server's message and shows its own
                        // fixed text.
                        when (errorCode) {
                            5007 ->
                                AppException.handleException(
                                        mContext, errorCode, "商品已抢光，下次再来哦！")
                            5322 ->
                                AppException.handleException(
                                        mContext, errorCode, "您未登记，不能抢购该商品！")
                            else -> AppException.handleException(
                                    mContext, errorCode, errorMessage)
                        }
                    }
                })
    }

    /**
     * Fetches the activity product description as ProductLineDescData and passes it to
     * showResvProdInfo. It is not declared override, so callers need an ActivityProdPresenter
     * reference rather than IActivityProdPresenter to reach it. Like getCheckinFlag, it passes
     * prodId before resvId to the model.
     */
    fun getResvProdInfo(resvId: Long, prodId: Long) {
        mView.dismissLoadingDialog()
        val model = RetrofitUtils.createTokenService(ActivityProdModel::class.java) ?: throw NullPointerException()
        model.getResvProdInfo(prodId, resvId)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<ProductLineDescData>() {
                    override fun onSuccess(resvProdInfo: ProductLineDescData) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        mView.showResvProdInfo(resvProdInfo)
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
