/*
 * Drives the profile-editing screens: it loads the current user's profile, fetches an upload
 * token, and saves one edited profile field at a time through a token-authenticated Retrofit
 * service. Each request passes through the same RxJava chain. It is retried via RetryWithDelay,
 * run on the io scheduler and delivered on the Android main thread, where DefaultSubscriber's
 * onSuccess or onFailure hands the result on. Results are dropped whenever the receiving view's
 * isShouldHandleResponseData is false. Profile and token results go to IEditUserInfoView, while
 * saves report through IBaseEdit and also open and close its loading dialog.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl

import com.google.gson.Gson
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.application.AppApplication
import com.melrodex.sneakerhead.application.AppException
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.TokenBean
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.UserInfoBean
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IEditUserInfoPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.IBaseEdit
import com.melrodex.sneakerhead.buisness.userInfo.view.IEditUserInfoView
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.http.utils.RetryWithDelay

import okhttp3.MediaType
import okhttp3.RequestBody

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class EditUserInfoPresenter : IEditUserInfoPresenter {
    private val iBaseEdit: IBaseEdit
    /**
     * Only the two-argument constructor sets this. Because getUserInfo and getUploadToken read it
     * inside their callbacks, a presenter built with the one-argument constructor should only be
     * used for saveUserInfo, or the callback throws UninitializedPropertyAccessException.
     */
    private lateinit var iEditUserInfo: IEditUserInfoView
    /**
     * Created once per presenter and shared by getUserInfo and saveUserInfo; it is nullable
     * because createTokenService returns a nullable value, and both uses assert it with !!.
     */
    private val mPersonalInfo: UserInfoModel.PersonalInfo?

    /**
     * Instantiates a new Edit user info presenter.
     *
     * @param iBaseEdit base edit view
     */
    constructor(iBaseEdit: IBaseEdit) {
        this.iBaseEdit = iBaseEdit
        mPersonalInfo = RetrofitUtils.createTokenService(UserInfoModel.PersonalInfo::class.java)
    }

    /**
     * Instantiates a new Edit user info presenter that also reports
     * user info and upload token results.
     *
     * @param iBaseEdit     base edit view
     * @param iEditUserInfo the i edit user info
     */
    constructor(iBaseEdit: IBaseEdit, iEditUserInfo: IEditUserInfoView) {
        this.iBaseEdit = iBaseEdit
        this.iEditUserInfo = iEditUserInfo
        mPersonalInfo = RetrofitUtils.createTokenService(UserInfoModel.PersonalInfo::class.java)
    }

    override fun getUserInfo() {

        // retryWhen sits upstream of subscribeOn, so retries also run on the io scheduler, and
        // onFailure receives only an error that RetryWithDelay lets through.
        mPersonalInfo!!
                .personalInfo
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<UserInfoBean>() {
                    override fun onSuccess(userInfoBean: UserInfoBean) {
                        // When the view answers false, the response is dropped with no view
                        // callback and no AppException handling.
                        if (!iEditUserInfo.isShouldHandleResponseData) {
                            return
                        }
                        iEditUserInfo.getUserInfoSuccess(userInfoBean)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!iEditUserInfo.isShouldHandleResponseData) {
                            return
                        }
                        iEditUserInfo.getUserInfoFail(errorMessage)
                        // The view is told first, then the shared AppException handler gets the
                        // raw code and message along with the application context.
                        AppException.handleException(
                                AppApplication.appContext, errorCode, errorMessage
                        )
                    }
                })
    }

    override fun getUploadToken() {
        // A fresh service for the UserInfoModel interface itself, built on every call rather than
        // kept in a field like mPersonalInfo.
        val model = RetrofitUtils.createTokenService(UserInfoModel::class.java)
        model!!.uploadToken
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<TokenBean>() {
                    override fun onSuccess(tokenBean: TokenBean) {
                        if (!iEditUserInfo.isShouldHandleResponseData) {
                            return
                        }
                        iEditUserInfo.onSuccess(tokenBean)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!iEditUserInfo.isShouldHandleResponseData) {
                            return
                        }
                        iEditUserInfo.onFailure(errorMessage)
                        AppException.handleException(
                                AppApplication.appContext, errorCode, errorMessage
                        )
                    }
                })
    }

    /**
     * imageUrl acts only as a selector naming which field to send, info is the new value, and path
     * is handed back untouched to saveSuccess.
     */
    override fun saveUserInfo(imageUrl: String?, info: String?, path: String?) {
        iBaseEdit.showLoadingDialog()
        val userInfoBean: UserInfoBean
        // Each branch fills exactly one of the four constructor slots and leaves the rest null;
        // any selector other than name, sex or shoe puts info into the third slot.
        userInfoBean = when (imageUrl) {
            "name" -> UserInfoBean(info, null, null, null)
            "sex" -> {
                // The displayed label is mapped to a code by comparing it with the localized
                // strings: the male string gives "1", the female string gives "2", and anything
                // else, including null, keeps "0".
                var sex: String? = "0"
                if (info == AppApplication.appContext.resources.getString(R.string.male)) {
                    sex = "1"
                } else if (info == AppApplication.appContext.resources.getString(R.string.female)) {
                    sex = "2"
                }
                UserInfoBean(null, null, null, sex)
            }
            "shoe" -> UserInfoBean(null, info, null, null)
            else -> UserInfoBean(null, null, info, null)
        }
        // Gson leaves out null fields by default, so the JSON body carries only the one field set
        // above; for example, a sex edit with the male label sends just the code "1".
        val body = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"), Gson().toJson(userInfoBean)
        )
        mPersonalInfo!!.editPersonalInfo(body)
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<Any?>() {
                    override fun onSuccess(o: Any?) {
                        if (!iBaseEdit.isShouldHandleResponseData) {
                            return
                        }
                        // The dialog is closed only after the view has handled the outcome, both
                        // here and in onFailure.
                        iBaseEdit.saveSuccess(path)
                        iBaseEdit.dismissLoadingDialog()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        if (!iBaseEdit.isShouldHandleResponseData) {
                            return
                        }
                        iBaseEdit.saveFail(errorMessage, errorCode)
                        iBaseEdit.dismissLoadingDialog()
                        AppException.handleException(
                                AppApplication.appContext, errorCode, errorMessage
                        )
                    }
                })
    }
}
