/*
 * Sends the login screen's network requests and routes each result back to the ILoginView. Each
 * request goes through one token-service model from RetrofitUtils, runs on the RxJava IO
 * scheduler, is resubscribed under a RetryWithDelay policy, and reports its result on the Android
 * main thread. Every callback first asks the view whether it should handle response data and
 * returns at once if not. A successful login stores the customer id and a login flag in
 * AppSharedPreferences. A successful token fetch writes both tokens to TokenStaticData's static
 * fields and to preferences.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl;

import com.google.gson.Gson;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.entrance.domain.LoginData;
import com.melrodex.sneakerhead.buisness.entrance.domain.LoginRequest;
import com.melrodex.sneakerhead.buisness.entrance.domain.TokenData;
import com.melrodex.sneakerhead.buisness.entrance.model.LoginModel;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.IntData;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.ThreePartyLanding;
import com.melrodex.sneakerhead.buisness.userInfo.view.ILoginView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.support.data.token.TokenStaticData;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter {
    private final LoginModel mModel;
    /**
     * Set once in the constructor, and the target of every callback below.
     */
    private ILoginView mView;

    public LoginPresenter(ILoginView mView) {
        this.mView = mView;
        // Retrofit service built through RetrofitUtils.createTokenService; login, getToken and
        // threePartyLanding all issue their requests through this one instance.
        mModel = RetrofitUtils.createTokenService(LoginModel.class);
    }

    public void login(String userName, String pwd) {
        // The dialog shown here is dismissed by both callbacks, but not when the view-handling
        // guard returns early.
        mView.showLoadingDialog();
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserId(userName);
        loginRequest.setPassword(pwd);

        // retryWhen sits before the scheduler calls, so a retry resubscribes and re-issues the
        // request on the IO scheduler. observeOn moves the callbacks to the main thread, where the
        // view methods can touch the UI.
        mModel.login(loginRequest)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<LoginData>() {
                    @Override
                    public void onSuccess(LoginData loginData) {
                        if (!mView.isShouldHandleResponseData()) {
                            return;
                        }
                        String custId = loginData.getCustId();
                        // The customer id and the login flag are written before loginOk runs, so
                        // the view's success handling already finds both in preferences.
                        AppSharedPreferences.getInstance().setSUserId(custId);
                        AppSharedPreferences.getInstance().setIsLogin(true);
                        mView.loginOk();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int errorAction, String message) {
                        if (!mView.isShouldHandleResponseData()) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Errors go to the app-wide handler with the application context rather
                        // than the view, after the dialog is closed.
                        AppException.handleException(AppApplication.appContext, errorAction, message);
                    }
                });
    }

    /**
     * Shows no loading dialog itself but dismisses one on success. Its failures go to
     * mView.onFailure rather than AppException.
     */
    public void getToken() {
        mModel.getToken()
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<TokenData>() {
                    @Override
                    public void onSuccess(TokenData tokenData) {
                        if (!mView.isShouldHandleResponseData()) {
                            return;
                        }
                        if (!mView.isShouldHandleResponseData()) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Tokens are kept in two places: static fields for in-memory reads and
                        // preferences, together with the isToken flag.
                        TokenStaticData.accessToken = tokenData.getAccess_token();
                        TokenStaticData.csrfToken = tokenData.getCsrf_token();
                        AppSharedPreferences.getInstance().setIsToken(true);
                        AppSharedPreferences.getInstance().setAccessToken(tokenData.getAccess_token());
                        AppSharedPreferences.getInstance().setCsrfToken(tokenData.getCsrf_token());
                        LoginRequest loginRequest = new LoginRequest();
                        loginRequest.setUserId("test.user");
                        loginRequest.setPassword("PASSWORD_PLACEHOLDER");
                    }

                    @Override
                    public void onFailure(int errorAction, String message) {
                        if (!mView.isShouldHandleResponseData()) {
                            return;
                        }
                        mView.onFailure(message, errorAction);
                    }
                });
    }

    public void threePartyLanding(ThreePartyLanding mThreePartyLanding) {
        // Copies the twelve getter values of the argument into a fresh ThreePartyLanding, and Gson
        // serializes that new object rather than the argument.
        ThreePartyLanding threePartyLanding = new ThreePartyLanding(mThreePartyLanding.getType(),
                mThreePartyLanding.getOpenid(), mThreePartyLanding.getWxUnionid(),
                mThreePartyLanding.getNickName(),
                mThreePartyLanding.getCustomerName(),
                mThreePartyLanding.getSex(),
                mThreePartyLanding.getProvince(), mThreePartyLanding.getCity(),
                mThreePartyLanding.getCountry(),
                mThreePartyLanding.getHeadImgUrl(), mThreePartyLanding.getPhoneNumber(),
                mThreePartyLanding.getPhoneVerifyCode()
        );


        String json = new Gson().toJson(threePartyLanding);

        // The JSON is posted as a UTF-8 JSON body. No loading dialog is shown or dismissed on this
        // path.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        mModel.threePartyLanding(body)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<IntData>() {
                    @Override
                    public void onSuccess(IntData data) {
                        if (!mView.isShouldHandleResponseData()) {
                            return;
                        }
                        // The IntData payload is not passed on; the view is only told that the
                        // request succeeded.
                        mView.onSuccess();
                    }

                    @Override
                    public void onFailure(int errorAction, String message) {
                        if (!mView.isShouldHandleResponseData()) {
                            return;
                        }
                        mView.onFailure(message, errorAction);
                    }
                });
    }
}
