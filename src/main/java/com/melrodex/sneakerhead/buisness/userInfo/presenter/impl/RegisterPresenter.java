/*
 * Serves the register and forgot-password screens through one UserInfoModel.Register service. It
 * sends the two kinds of verification-code requests and submits registration and password reset.
 * Register and forgotPassword show a loading dialog and post a RegisterParameter as a UTF-8 JSON
 * body; both callbacks close the dialog. The two code requests show no dialog and report only
 * failures. Every request runs on the IO scheduler with RetryWithDelay and reports on the main
 * thread, and failure callbacks are skipped when the view says it should not handle response data.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl;

import com.google.gson.Gson;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.RegisterParameter;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IRegisterPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IRegisterView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPresenter implements IRegisterPresenter {

    private final IRegisterView registerView;
    private final UserInfoModel.Register mRegister;

    public RegisterPresenter(IRegisterView registerView) {
        this.registerView = registerView;
        mRegister = RetrofitUtils.createTokenService(UserInfoModel.Register.class);
    }

    @Override
    public void getVerificationCode(String phoneNumber) {
        mRegister.getPhoneVerifyCodeRegister(phoneNumber)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {

                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFailure(int errorAction, String message) {
                        if (!registerView.isShouldHandleResponseData()) {
                            return;
                        }
                        // The view's failure handler runs before the global exception handler.
                        registerView.onGetCodeFailure(message);
                        AppException.handleException(AppApplication.appContext, errorAction, message);
                    }
                });
    }

    @Override
    public void register(String phoneNumber, String verificationCode, String password,
                         String name) {
        // Closed by both callbacks unless the view-handling guard returns early.
        registerView.showLoadingDialog();
        // The phone number fills the first two constructor slots, followed by password, name and
        // verification code.
        RegisterParameter parameter = new RegisterParameter(phoneNumber,
                phoneNumber, password, name, verificationCode);

        // Gson turns the whole parameter object into the JSON body sent to the register endpoint.
        String json = new Gson().toJson(parameter);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);

        mRegister.register(body)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object registerData) {
                        if (!registerView.isShouldHandleResponseData()) {
                            return;
                        }
                        // The view is notified before the dialog is dismissed.
                        registerView.onRegisterSuccess();
                        registerView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int errorAction, String message) {
                        if (!registerView.isShouldHandleResponseData()) {
                            return;
                        }
                        registerView.onRegisterFailure(message);
                        registerView.dismissLoadingDialog();
                        AppException.handleException(AppApplication.appContext, errorAction, message);
                    }
                });
    }


    @Override
    public void forgotPassword(String phoneNumber, String verificationCode,
                               String newPassword, String againPassword) {
        registerView.showLoadingDialog();
        // Uses the same constructor slot layout as register: the phone number twice, then
        // newPassword, then againPassword in the slot register fills with the name, then the code.
        RegisterParameter parameter =
                new RegisterParameter(phoneNumber, phoneNumber, newPassword,
                        againPassword, verificationCode);

        String json = new Gson().toJson(parameter);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);

        mRegister.forgotPassword(body)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {

                    @Override
                    public void onSuccess(Object o) {
                        if (!registerView.isShouldHandleResponseData()) {
                            return;
                        }
                        // The view is notified, then the dialog is dismissed.
                        registerView.onForGotPasswordSuccess();
                        registerView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int errorAction, String message) {
                        if (!registerView.isShouldHandleResponseData()) {
                            return;
                        }
                        registerView.onForGotPasswordFailure(message);
                        registerView.dismissLoadingDialog();
                        AppException.handleException(AppApplication.appContext, errorAction, message);
                    }
                });
    }

    @Override
    public void getPhoneVerifyCodeForgotPassword(String phone) {
        mRegister.getPhoneVerifyCodeForgotPassword(phone)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {

                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFailure(int errorAction, String message) {
                        if (!registerView.isShouldHandleResponseData()) {
                            return;
                        }
                        registerView.onForgotPasswordGetCodeFailure(message);
                        AppException.handleException(AppApplication.appContext, errorAction, message);
                    }
                });
    }
}
