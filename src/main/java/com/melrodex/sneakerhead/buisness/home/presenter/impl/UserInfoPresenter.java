/*
 * Loads the user's profile in two sequential requests and hands both results to the view together.
 * getUserInfo fetches a UserInfoBean and, on success, calls getUserInfo2 with it. getUserInfo2
 * fetches a UserInfoBean2 and passes the pair to getUserInfoSuccess. The view hears nothing until
 * the second request succeeds. Both requests do their work on the io scheduler, deliver callbacks
 * on the main thread and resubscribe through RetryWithDelay.
 */
package com.melrodex.sneakerhead.buisness.home.presenter.impl;

import com.melrodex.sneakerhead.buisness.home.presenter.IUserInfoPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.UserInfoBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.UserInfoBean2;
import com.melrodex.sneakerhead.buisness.userInfo.view.IUserInfoView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoPresenter implements IUserInfoPresenter {
    private final IUserInfoView IUserInfoView;
    private final UserInfoModel.PersonalInfo mPersonalInfo;

    public UserInfoPresenter(IUserInfoView IUserInfoView) {
        this.IUserInfoView = IUserInfoView;
        mPersonalInfo = RetrofitUtils.createTokenService(UserInfoModel.PersonalInfo.class);
    }

    @Override
    public void getUserInfo() {
        mPersonalInfo.getPersonalInfo()
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean data) {
                        // The second request starts only after the first succeeds, and it carries
                        // the first result along.
                        getUserInfo2(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    @Override
    public void getUserInfo2(UserInfoBean userInfoBean) {
        mPersonalInfo.getPersonalInfo2()
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<UserInfoBean2>() {
                    @Override
                    public void onSuccess(UserInfoBean2 bean) {
                        // userInfoBean is captured from the parameter, so when getUserInfo2 is
                        // called directly, the caller's bean is passed through unchanged alongside
                        // the fetched one.
                        IUserInfoView.getUserInfoSuccess(userInfoBean, bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }
}
