/*
 * Drives the settings screen by sending one of three requests through a service built once in the
 * constructor, then reporting the outcome back to the view. Each method shows the loading dialog,
 * subscribes the request on the io scheduler with RetryWithDelay, and observes on the Android main
 * thread, so the view callbacks run on the UI thread. Each success or failure callback calls the
 * matching view method and then dismisses the dialog. Only the user-info callbacks first check
 * isShouldHandleResponseData; when it returns false they return before touching the view.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl;

import com.melrodex.sneakerhead.buisness.userInfo.model.LogoutBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.SettingBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.UserInfoBean;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.ISettingPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.ISettingView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPresenter implements ISettingPresenter {

    private final ISettingView iSettingView;

    /**
     * Built once in the constructor and shared by getUserInfo, logout and getSupportInfo.
     */
    private final UserInfoModel.PersonalInfo mPersonalInfo;

    public SettingPresenter(final ISettingView iSettingView) {
        this.iSettingView = iSettingView;
        mPersonalInfo = RetrofitUtils.createTokenService(UserInfoModel.PersonalInfo.class);
    }

    @Override
    public void getUserInfo() {
        // The dialog shown here is dismissed only by the callbacks below, after the view has
        // handled the result.
        iSettingView.showLoadingDialog();
        // retryWhen sits before observeOn, so resubscriptions happen upstream of the thread switch
        // and only the final outcome is delivered on the main thread.
        mPersonalInfo.getPersonalInfo()
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        // When the view declines response data, this return also skips
                        // dismissLoadingDialog, so the dialog is left to the view.
                        if (!iSettingView.isShouldHandleResponseData()) return;
                        iSettingView.getUserInfoSuccess(userInfoBean);
                        // Dismissing after the callback keeps the dialog up while the view
                        // processes the bean.
                        iSettingView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Same guard as onSuccess; errCode is dropped and only errMsg reaches the
                        // view.
                        if (!iSettingView.isShouldHandleResponseData()) return;
                        iSettingView.getUserInfoFail(errMsg);
                        iSettingView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void logout() {
        iSettingView.showLoadingDialog();
        mPersonalInfo.logout()
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<LogoutBean>() {
                    @Override
                    public void onSuccess(LogoutBean logoutBean) {
                        // No isShouldHandleResponseData check here, unlike getUserInfo, so the
                        // view is called whenever a result arrives.
                        iSettingView.logoutSuccess(logoutBean);
                        iSettingView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Only the message is passed on; errCode is not used.
                        iSettingView.logoutFail(errMsg);
                        iSettingView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void getSupportInfo() {
        iSettingView.showLoadingDialog();
        mPersonalInfo.getSupportInfo()
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<SettingBean>() {
                    @Override
                    public void onSuccess(SettingBean settingData) {
                        // Also unguarded: the view gets the SettingBean and the dialog is
                        // dismissed whenever a result arrives.
                        iSettingView.supportInfoSuccess(settingData);
                        iSettingView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // errCode is dropped here as well.
                        iSettingView.supportInfoFailure(errMsg);
                        iSettingView.dismissLoadingDialog();
                    }
                });
    }
}
