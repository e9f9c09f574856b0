/*
 * Loads the browse history page by page and reports the result to the view given at construction.
 * Each call builds a request through the token-carrying service, retries errors through
 * RetryWithDelay, runs the network work on the IO scheduler and delivers callbacks on the main
 * thread. Both callbacks first ask the view whether it still wants responses, so results that
 * arrive after that are dropped.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl

import com.melrodex.sneakerhead.application.AppApplication
import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.BrowseBean
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IBrowseLogPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.IBrowseLogView
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @apiNote Class Overview: 浏览记录逻辑实现类
 */
class BrowseLogPresenter(private val iBrowseLogView: IBrowseLogView)
    : IBrowseLogPresenter {

    /**
     * 获取浏览记录实现类
     */
    private val mUserInfoModel: UserInfoModel?
            = RetrofitUtils.createTokenService(UserInfoModel::class.java)

    /**
     * pageNo and pageSize pass through unchanged, nulls included; isPull true means a
     * pull-to-refresh, so no loading dialog is shown.
     */
    override fun getBrowseList(pageNo: Int?, pageSize: Int?, isPull: Boolean) {
        if (!isPull) {
            iBrowseLogView.showLoadingDialog()
        }
        mUserInfoModel!!.getBrowseList(pageNo, pageSize)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<BrowseBean>() {

                    override fun onSuccess(browseBean: BrowseBean) {
                        if (!iBrowseLogView.isShouldHandleResponseData) {
                            return
                        }
                        iBrowseLogView.getListSuccess(browseBean)
                        iBrowseLogView.dismissLoadingDialog()
                    }

                    // The dialog closes before the view hears of the failure, then the code and
                    // message go to the app-wide handler.
                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!iBrowseLogView.isShouldHandleResponseData) {
                            return
                        }
                        iBrowseLogView.dismissLoadingDialog()
                        iBrowseLogView.getListFail(errorMessage)
                        AppException.handleException(AppApplication.appContext, errorCode, errorMessage)
                    }
                })
    }
}
