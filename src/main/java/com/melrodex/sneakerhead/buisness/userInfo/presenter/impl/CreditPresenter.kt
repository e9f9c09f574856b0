/*
 * Fetches a user's credit totals and the paged earning and spending records, and hands each result
 * to one of three views. Each constructor stores the context and exactly one view, so an instance
 * serves only the method matching that view; the other two lateinit views stay unset and touching
 * them throws. All three methods share one pipeline: request from the token-carrying service,
 * retry through RetryWithDelay, work on the IO scheduler, callbacks on the main thread, and a
 * check that the view still wants responses.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl

import android.content.Context
import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CreditAcquiringListData
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CreditData
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CreditSpendingListData
import com.melrodex.sneakerhead.buisness.userInfo.presenter.ICreditPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.ICreditAcquiringView
import com.melrodex.sneakerhead.buisness.userInfo.view.ICreditSpendingView
import com.melrodex.sneakerhead.buisness.userInfo.view.IMyCreditView
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @apiNote Class Overview:我的积分
 */
class CreditPresenter : ICreditPresenter {
    /**
     * 获取我的积分接口
     */
    private val mCreditModel: UserInfoModel.Credit = RetrofitUtils.createTokenService(UserInfoModel.Credit::class.java)

    /**
     * Used only by getCreditAcquiringRecords, and set only by the constructor that takes an
     * ICreditAcquiringView.
     */
    private lateinit var mAcquiringView: ICreditAcquiringView
    private lateinit var mSpendingView: ICreditSpendingView
    private lateinit var mCreditView: IMyCreditView
    /**
     * Passed to AppException.handleException on failure; every constructor sets it.
     */
    private var mContext: Context? = null

    /**
     * Choosing this overload means only getCreditAcquiringRecords may be called on the instance.
     */
    constructor(mContext: Context, mAcquiringView: ICreditAcquiringView) {
        this.mAcquiringView = mAcquiringView
        this.mContext = mContext
    }

    constructor(mContext: Context, mSpendingView: ICreditSpendingView) {
        this.mSpendingView = mSpendingView
        this.mContext = mContext
    }

    constructor(mContext: Context, mCreditView: IMyCreditView) {
        this.mCreditView = mCreditView
        this.mContext = mContext
    }

    /**
     * With isPull false a loading dialog is shown first; with true it is skipped, yet success and
     * failure still call dismissLoadingDialog.
     */
    override fun getCreditAcquiringRecords(pageNo: Int, pageSize: Int, isPull: Boolean) {
        if (!isPull) {
            mAcquiringView.showLoadingDialog()
        }

        mCreditModel.getCreditAcquiringRecords(
                pageNo, pageSize
        ).retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<CreditAcquiringListData>() {

                    // Returns early when the view declines responses; otherwise the dialog closes
                    // before the records are shown.
                    override fun onSuccess(mCreditAcquiringListData: CreditAcquiringListData) {
                        if (!mAcquiringView.isShouldHandleResponseData) {
                            return
                        }
                        mAcquiringView.dismissLoadingDialog()
                        mAcquiringView.showCreditAcquiringRecords(mCreditAcquiringListData)
                    }

                    // Unlike the browse presenter, no failure callback reaches the view; it only
                    // closes the dialog and the error goes to the app-wide handler with the stored
                    // context.
                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mAcquiringView.isShouldHandleResponseData) {
                            return
                        }
                        mAcquiringView.dismissLoadingDialog()
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })
    }

    /**
     * Same flow as the earning records, but against the spending endpoint and mSpendingView, which
     * must be the view this instance was built with.
     */
    override fun getCreditSpendingRecords(pageNo: Int, pageSize: Int, isPull: Boolean) {
        if (!isPull) {
            mSpendingView.showLoadingDialog()
        }

        mCreditModel.getCreditSpendingRecords(
                pageNo, pageSize
        ).retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<CreditSpendingListData>() {

                    override fun onSuccess(mCreditSpendingListData: CreditSpendingListData) {
                        if (!mSpendingView.isShouldHandleResponseData) {
                            return
                        }
                        mSpendingView.dismissLoadingDialog()
                        mSpendingView.showCreditSpendingRecords(mCreditSpendingListData)
                    }

                    // Failures only close the dialog and pass code and message to AppException
                    // with the stored context.
                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mSpendingView.isShouldHandleResponseData) {
                            return
                        }
                        mSpendingView.dismissLoadingDialog()
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })
    }

    /**
     * Takes no paging arguments and returns one CreditData with getTotal and useTotal; requires
     * the instance built with an IMyCreditView.
     */
    override fun getMyCredit(isPull: Boolean) {
        if (!isPull) {
            mCreditView.showLoadingDialog()
        }
        mCreditModel.getMyCredit()
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<CreditData>() {

                    // Dismisses the dialog, then passes the totals to showMyCredit.
                    override fun onSuccess(mCreditData: CreditData) {
                        if (!mCreditView.isShouldHandleResponseData) {
                            return
                        }
                        mCreditView.dismissLoadingDialog()
                        mCreditView.showMyCredit(mCreditData)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!mCreditView.isShouldHandleResponseData) {
                            return
                        }
                        mCreditView.dismissLoadingDialog()
                        AppException.handleException(mContext, errorCode, errorMessage)
                    }
                })
    }
}
