/*
 * Drives the phone-change and phone-binding screens by sending each request through a Retrofit
 * service and reporting results to IEditPhoneView. Every method builds an Rx chain that retries
 * with RetryWithDelay, runs the request on the io scheduler and delivers callbacks on the Android
 * main thread. Each callback first asks the view whether it should still handle response data and
 * returns without touching the view when it says no. isNewPhone and isUserPhone show a loading
 * dialog before the request and dismiss it in their callbacks, while the code-request methods only
 * report failures.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl;

import com.google.gson.Gson;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.entrance.model.LoginModel;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.IntData;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.EDitPhoneParameter;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.ThreePartyLanding;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IEditPhonePresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IEditPhoneView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditPhonePresenter implements IEditPhonePresenter {
    private IEditPhoneView iEditPhoneView;
    /**
     * Token-carrying service built once in the constructor and used by every request method except
     * bindPhoneNumber, which builds its own LoginModel service.
     */
    private UserInfoModel.Register mRegister;

    public EditPhonePresenter(IEditPhoneView iEditPhoneView) {
        this.iEditPhoneView = iEditPhoneView;
        mRegister = RetrofitUtils.createTokenService(UserInfoModel.Register.class);
    }

    @Override
    public void getUsedPhoneCode(String phone) {
        // Asks for a verification code for the current phone; a successful reply is ignored, so
        // the view only hears about failures, through getUsedPhoneCodeFailure.
        mRegister.getUsedPhoneCode(phone).retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {

                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // When the view reports that it should not handle response data, the
                        // callback does nothing at all; the same guard opens every callback in
                        // this class.
                        if (!iEditPhoneView.isShouldHandleResponseData()) {
                            return;
                        }
                        iEditPhoneView.getUsedPhoneCodeFailure(errMsg);
                    }
                });
    }

    @Override
    public void getNewPhoneCode(String phone) {
        // Same flow as getUsedPhoneCode but for the new number, with failures going to
        // getNewPhoneCodeFailure.
        mRegister.getNewPhoneCode(phone).retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {

                    @Override
                    public void onSuccess(Object o) {


                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (!iEditPhoneView.isShouldHandleResponseData()) {
                            return;
                        }
                        iEditPhoneView.getNewPhoneCodeFailure(errMsg);
                    }
                });
    }

    @Override
    public void isNewPhone(String phone, String verificationCode, String newPhone) {
        iEditPhoneView.showLoadingDialog();
        // Phone, verification code and new phone are bundled into one parameter object and sent as
        // a UTF-8 JSON body built with Gson.
        EDitPhoneParameter parameter = new EDitPhoneParameter(phone, verificationCode, newPhone);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                new Gson().toJson(parameter));
        mRegister.isNewPhoneCode(requestBody).retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if (!iEditPhoneView.isShouldHandleResponseData()) {
                            return;
                        }
                        // The success notice reaches the view before the dialog is dismissed.
                        iEditPhoneView.editNewPhoneSuccess();
                        iEditPhoneView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (!iEditPhoneView.isShouldHandleResponseData()) {
                            return;
                        }
                        // A failed change is reported through getNewPhoneCodeFailure, the dialog
                        // is closed, and the error is then also handed to AppException with the
                        // application context.
                        iEditPhoneView.getNewPhoneCodeFailure(errMsg);
                        iEditPhoneView.dismissLoadingDialog();
                        AppException.handleException(AppApplication.appContext, errCode, errMsg);
                    }
                });
    }

    @Override
    public void isUserPhone(String phone) {
        iEditPhoneView.showLoadingDialog();
        // Checks the current phone with a plain string argument rather than a JSON body; success
        // goes to usedPhoneSuccess.
        mRegister.isUsedPhoneCode(phone).retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if (!iEditPhoneView.isShouldHandleResponseData()) {
                            return;
                        }
                        iEditPhoneView.usedPhoneSuccess();
                        iEditPhoneView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (!iEditPhoneView.isShouldHandleResponseData()) {
                            return;
                        }
                        iEditPhoneView.getUsedPhoneCodeFailure(errMsg);
                        iEditPhoneView.dismissLoadingDialog();
                        AppException.handleException(AppApplication.appContext, errCode, errMsg);
                    }
                });
    }

    @Override
    public void bindPhoneNumberCode(String phoneNumber) {
        // Requests a code for binding a phone number; no dialog is shown and success is ignored.
        mRegister.getPhoneVerifyCodeRegister(phoneNumber)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (!iEditPhoneView.isShouldHandleResponseData()) {
                            return;
                        }
                        // Failures reach the view through onGetCodeFailure and are also passed to
                        // AppException.
                        iEditPhoneView.onGetCodeFailure(errMsg);
                        AppException.handleException(AppApplication.appContext, errCode, errMsg);
                    }
                });
    }

    @Override
    public void bindPhoneNumber(ThreePartyLanding threePartyLanding) {
        // A LoginModel service is created on every call instead of reusing mRegister.
        LoginModel model = RetrofitUtils.createTokenService(LoginModel.class);
        // The incoming object is rebuilt through its twelve-argument constructor from its own
        // getters, and the copy, not the argument, is serialized.
        ThreePartyLanding threePartyLanding1 = new ThreePartyLanding(threePartyLanding.getType(),
                threePartyLanding.getOpenid(),
                threePartyLanding.getWxUnionid(),
                threePartyLanding.getNickName(),
                threePartyLanding.getCustomerName(),
                threePartyLanding.getSex(),
                threePartyLanding.getProvince(),
                threePartyLanding.getCity(),
                threePartyLanding.getCountry(),
                threePartyLanding.getHeadImgUrl(),
                threePartyLanding.getPhoneNumber(),
                threePartyLanding.getPhoneVerifyCode());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                new Gson().toJson(threePartyLanding1));
        // Sends the third-party login data as a JSON body; the IntData reply is not read, only its
        // arrival is reported through onSuccess.
        model.threePartyLanding(requestBody).retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<IntData>() {
                    @Override
                    public void onSuccess(IntData intData) {
                        if (!iEditPhoneView.isShouldHandleResponseData()) {
                            return;
                        }
                        iEditPhoneView.onSuccess();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (!iEditPhoneView.isShouldHandleResponseData()) {
                            return;
                        }
                        // Unlike the other methods here, failure passes both the message and the
                        // error code to the view and does not call AppException.
                        iEditPhoneView.onFailure(errMsg, errCode);
                    }
                });
    }
}
