/*
 * Drives the order confirmation screen: it loads addresses and identity data, submits the order,
 * applies or removes coupons and credit, and cancels a checkout. Every call builds a token service
 * through RetrofitUtils and retries through RetryWithDelay. Each request runs on the IO scheduler
 * and delivers its callbacks on the Android main thread. Most callbacks check
 * mView.isShouldHandleResponseData before they touch the view. getAddressList chains into getInfo,
 * and a non-credit coupon cancel chains into useOrderCoupon. Both coupon calls write the static
 * ConfirmOrderCouponActivity.useOfferId.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.presenter.impl

import android.content.Context

import com.melrodex.sneakerhead.application.AppApplication
import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OrderSubmitData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OrderSubmitRequest
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OrderUseCouponResult
import com.melrodex.sneakerhead.buisness.shoppingCart.model.OrderModel
import com.melrodex.sneakerhead.buisness.shoppingCart.presenter.IConfirmOrderPresenter
import com.melrodex.sneakerhead.buisness.shoppingCart.view.IConfirmOrderView
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ConfirmOrderCouponActivity
import com.melrodex.sneakerhead.buisness.userInfo.model.IdentityData
import com.melrodex.sneakerhead.buisness.userInfo.model.IdentityModel
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AddressManagementBean
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds only the context used for error reporting and the view it drives, with no per-request
 * state between calls.
 */
class ConfirmOrderPresenter(private val mContext: Context, private val mView: IConfirmOrderView) : IConfirmOrderPresenter {

    /**
     * Loads the address list first and starts getInfo only after it succeeds, so identity data is
     * requested only after addresses are shown.
     */
    override fun getAddressList() {
        mView.dismissLoadingDialog()
        val model = RetrofitUtils.createTokenService(UserInfoModel.AddressModel::class.java)
        // The !! throws if createTokenService returns null. subscribeOn moves the request onto an
        // IO thread, and observeOn returns the callbacks to the main thread so they can update the
        // view.
        model!!.addressInfo.retryWhen(RetryWithDelay()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<AddressManagementBean>() {
                    override fun onSuccess(addressManagementBean: AddressManagementBean) {

                        // When the view reports that it should not handle response data, the
                        // callback returns without touching the view or starting getInfo.
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.showAddressList(addressManagementBean)
                        // getInfo shows its own loading dialog and dismisses it on either outcome.
                        getInfo()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                    }
                })
    }

    /**
     * Copies the three arguments into a fresh OrderSubmitRequest, posts it, and reports success or
     * failure to the view.
     */
    override fun submitOrder(orderId: Long, addressId: Long, message: String) {
        mView.showLoadingDialog()
        val model = RetrofitUtils.createTokenService(OrderModel::class.java)
        val request = OrderSubmitRequest()
        request.orderId = orderId
        request.addressId = addressId
        request.message = message
        model!!.submitOrder(request).retryWhen(RetryWithDelay()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<OrderSubmitData>() {
                    override fun onSuccess(response: OrderSubmitData) {

                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        // The view receives the orderId passed in, not anything read from the
                        // OrderSubmitData response.
                        mView.submitOk(orderId)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        // The error is reported through AppException first, and then the view is
                        // told that the submission failed.
                        AppException.handleException(mContext, errorCode, errorMessage)
                        mView.submitFail()
                    }
                })


    }

    /**
     * Applies a coupon when isCredit is false and credit when it is true. The view gets !isCredit
     * as its third argument, so true there means a coupon was applied.
     */
    override fun useOrderCoupon(orderId: Long, offerCodeId: Long, isCredit: Boolean) {
        mView.showLoadingDialog()
        val model = RetrofitUtils.createTokenService(OrderModel::class.java)
        model!!.useOrderCoupon(orderId,offerCodeId).retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<OrderUseCouponResult>() {
                    override fun onSuccess(response: OrderUseCouponResult) {
                        // This static write runs before the view check, so useOfferId changes even
                        // when the view ignores the response. Credit never changes it.
                        if(!isCredit){
                            ConfirmOrderCouponActivity.useOfferId = offerCodeId
                        }
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        // The response is passed on together with the offerCodeId that was
                        // requested.
                        mView.useOrderCouponSuccess(response, offerCodeId, !isCredit)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        // -1 means no coupon was selected, so the failure is not reported
                        if(offerCodeId == -1L){
                            return
                        }
                        mView.useOrderCouponFail()
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })
    }

    /**
     * Removes offerCodeId. For a coupon (isCredit false), it then applies useOfferCodeId, which
     * swaps one coupon for another in a single user action.
     */
    override fun cancelOrderCoupon(orderId: Long, offerCodeId: Long, isCredit: Boolean, useOfferCodeId: Long) {
        mView.showLoadingDialog()
        val model = RetrofitUtils.createTokenService(OrderModel::class.java)
        model!!.cancelOrderCoupon(orderId,offerCodeId).retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<OrderUseCouponResult>() {
                    override fun onSuccess(response: OrderUseCouponResult) {
                        // The static is reset to -1 before the view check. If the chained
                        // useOrderCoupon later succeeds, it stores the new id.
                        if(!isCredit){
                            ConfirmOrderCouponActivity.useOfferId = -1
                        }
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        if (!isCredit) {
                            // Example: cancelling coupon 5 with useOfferCodeId 8 first sets
                            // useOfferId to -1, then requests coupon 8, whose success sets
                            // useOfferId to 8. If useOfferCodeId is -1, a failure of that
                            // follow-up call is not shown to the user.
                            useOrderCoupon(orderId, useOfferCodeId, false)
                            // This runs right after the follow-up request is subscribed, so the
                            // view hears about the cancellation before the new coupon's result
                            // arrives.
                            mView.cancelOrderCouponSuccess(response, offerCodeId, false)
                        } else {
                            mView.cancelOrderCouponSuccess(response, offerCodeId, true)
                        }
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        mView.cancelOrderCouponFail()
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })
    }

    /**
     * Cancels a checkout without showing a loading dialog, and reports only success to the view;
     * failures go to AppException.
     */
    override fun cancelCheckout(checkoutId: Long) {
        val model = RetrofitUtils.createTokenService(OrderModel::class.java)
        model!!.cancelCheckout(checkoutId).retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<Any>() {
                    override fun onSuccess(`object`: Any) {
                        // This success callback has no isShouldHandleResponseData check, so it
                        // always notifies the view.
                        mView.cancelCheckoutSuccess()

                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })
    }

    @SuppressWarnings("WrongConstant")
    override fun getInfo() {
        mView.showLoadingDialog()
        val service = RetrofitUtils.createTokenService(IdentityModel::class.java)
        service?.info?.retryWhen(RetryWithDelay())
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : DefaultSubscriber<IdentityData>() {
                    override fun onSuccess(identityData: IdentityData?) {
                        // Neither view call here is guarded by isShouldHandleResponseData, and
                        // identityData may be null when passed to showId.
                        mView.showId(identityData)
                        mView.dismissLoadingDialog()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mView.isShouldHandleResponseData) {
                            return
                        }
                        mView.dismissLoadingDialog()
                        // Errors here are reported with the application context rather than
                        // mContext.
                        AppException.handleException(AppApplication.appContext, errorCode, errorMessage)
                    }
                })
    }

}
