/*
 * Saves and loads the user's identity details, a name and an ID card number, through an
 * IdentityModel service and reports to IIdentityVerificationView. Both methods show the loading
 * dialog, create the service, and send the request only when the service object is non-null,
 * retrying with RetryWithDelay on the io scheduler and calling back on the main thread. Each
 * callback returns early when the view says it should not handle response data; otherwise it
 * dismisses the dialog before passing on the result.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl;

import android.content.Context;

import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.userInfo.model.IdentityData;
import com.melrodex.sneakerhead.buisness.userInfo.model.IdentityModel;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IIdentityVerificationPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IIdentityVerificationView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IdentityVerificationPresenter implements IIdentityVerificationPresenter {


    private IIdentityVerificationView mView;
    private Context mContext;

    public IdentityVerificationPresenter(Context context, IIdentityVerificationView view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void saveInfo(String name, String idcard) {
        mView.showLoadingDialog();
        // The service is created on each call, not kept in a field.
        IdentityModel identityModel = RetrofitUtils.createTokenService(IdentityModel.class);
        // The request object is filled through setters; the name and ID card number are passed
        // through unchanged.
        IdentityData data = new IdentityData();
        data.setIdCardNo(idcard);
        data.setUserName(name);
        // With a null service no request is made.
        if (identityModel != null) {
            identityModel.saveInfo(data).retryWhen(new RetryWithDelay())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<Object>() {

                        @Override
                        public void onSuccess(Object o) {
                            if (!mView.isShouldHandleResponseData()) {
                                return;
                            }
                            // The dialog is closed before the view hears of success.
                            mView.dismissLoadingDialog();
                            mView.saveSuccess();
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            if (!mView.isShouldHandleResponseData()) {
                                return;
                            }
                            mView.dismissLoadingDialog();
                            // Error code 5110 is reported to the view as a failed save through
                            // saveFail, and 5001 shows a fixed toast; both return before
                            // AppException, which handles every other code.
                            if (errCode ==5110){
                                mView.saveFail();
                                return;
                            }
                            if (errCode ==5001){
                                ToastUtil.showToast(" 验证身份证时发生错误!");
                                return;
                            }
                            AppException.handleException(AppApplication.appContext, errCode, errMsg);
                        }
                    });
        }
    }

    @Override
    public void getInfo() {
        mView.showLoadingDialog();
        IdentityModel identityModel = RetrofitUtils.createTokenService(IdentityModel.class);
        if (identityModel != null) {
            identityModel.getInfo().retryWhen(new RetryWithDelay())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<IdentityData>() {

                        @Override
                        public void onSuccess(IdentityData identityData) {
                            if (!mView.isShouldHandleResponseData()) {
                                return;
                            }
                            mView.dismissLoadingDialog();
                            // The returned IdentityData is passed to the view as received.
                            mView.showInfo(identityData);
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            if (!mView.isShouldHandleResponseData()) {
                                return;
                            }
                            mView.dismissLoadingDialog();
                            // Load failures are not reported to the view directly; they go only to
                            // AppException after the dialog closes.
                            AppException.handleException(AppApplication.appContext, errCode, errMsg);
                        }
                    });
        }
    }
}
