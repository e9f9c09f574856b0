/*
 * Changes the user's password for an edit-password view. editPassword shows the loading dialog and
 * wraps the old, new and confirmation strings in an EditPasswordParameter. It serialises that with
 * Gson into a JSON body and posts it through the Register service proxy with RetryWithDelay on an
 * io thread. On the main thread the view hears onSuccess, or onFailure with the message, and then
 * the dialog closes; failures also reach AppException.handleException.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl;

import com.google.gson.Gson;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.EditPasswordParameter;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IEditPasswordPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IEditPasswordView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

public class EditPasswordPresenter implements IEditPasswordPresenter {
    /**
     * Proxy for the Register service, which hosts the editPassword endpoint used here.
     */
    private final UserInfoModel.Register mRegister;
    private final IEditPasswordView iEditPasswordView;

    public EditPasswordPresenter(IEditPasswordView iEditPasswordView) {
        this.iEditPasswordView=iEditPasswordView;
        mRegister = RetrofitUtils.createTokenService(UserInfoModel.Register.class);
    }

    @Override
    public void editPassword(String oldPassword, String password ,String confirmPassword) {
        iEditPasswordView.showLoadingDialog();
        // All three strings are sent as given; this method does not compare password with
        // confirmPassword.
        EditPasswordParameter editPasswordParameter = new EditPasswordParameter(oldPassword, password,confirmPassword);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(editPasswordParameter));

        mRegister.editPassword(requestBody).retryWhen(new RetryWithDelay())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // Skip every view call, the dialog included, once the view no longer
                        // accepts responses.
                        if (!iEditPasswordView.isShouldHandleResponseData()) return;
                        iEditPasswordView.onSuccess();
                        iEditPasswordView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!iEditPasswordView.isShouldHandleResponseData()) return;
                        iEditPasswordView.onFailure(msg);
                        iEditPasswordView.dismissLoadingDialog();
                        AppException.handleException(AppApplication.appContext, code, msg);
                    }
                });
    }
}
