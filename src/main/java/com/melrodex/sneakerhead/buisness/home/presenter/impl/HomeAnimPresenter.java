/*
 * Sends follow, unfollow and follow-count requests for one spec id through a token-carrying
 * Retrofit service, then forwards each outcome to the view. Every request does its work on the
 * RxJava io scheduler and is resubscribed through RetryWithDelay on error. Each delivers its
 * callback on the Android main thread, so view methods are only called from the UI thread. The
 * presenter holds no state beyond the view and the service built in the constructor. Calls may
 * therefore overlap, and their callbacks arrive in completion order.
 */
package com.melrodex.sneakerhead.buisness.home.presenter.impl;

import com.google.gson.Gson;
import com.melrodex.sneakerhead.buisness.home.domain.FollowParameter;
import com.melrodex.sneakerhead.buisness.home.model.CommonModel;
import com.melrodex.sneakerhead.buisness.home.presenter.IHomeAnimPresenter;
import com.melrodex.sneakerhead.buisness.home.view.IHomeAnimView;
import com.melrodex.sneakerhead.buisness.information.domain.bean.FollowCntBean;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeAnimPresenter implements IHomeAnimPresenter {

    private final IHomeAnimView iHomeAnimView;
    private final CommonModel mCommonModel;

    public HomeAnimPresenter(IHomeAnimView iHomeAnimView) {
        this.iHomeAnimView = iHomeAnimView;
        // The service is built once per presenter, and all three requests share this instance.
        mCommonModel = RetrofitUtils.createTokenService(CommonModel.class);
    }

    @Override
    public void follow(final long specId) {
        FollowParameter parameter = new FollowParameter(specId);
        // Follow sends the id as a Gson-serialized FollowParameter JSON body, while the count
        // request passes the id directly as an argument.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(parameter));
        mCommonModel.homepageFollow(body).retryWhen(new RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<Object>() {
            @Override
            public void onSuccess(Object data) {
                iHomeAnimView.followSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                iHomeAnimView.followFail(msg);
            }
        });

    }

    /**
     * 获取关注数量
     */
    @Override
    public void getHomeCommentCount(long specId) {
        // This calls getFollowCnt and hands the FollowCntBean to getListSuccess. On failure only
        // the message reaches the view, and the code is dropped.
        mCommonModel.getFollowCnt(specId).retryWhen(new RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<FollowCntBean>() {
            @Override
            public void onSuccess(FollowCntBean data) {
                iHomeAnimView.getListSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                iHomeAnimView.getListFail(msg);
            }
        });
    }

    @Override
    public void cancelFollow(final long specId) {
        FollowParameter parameter = new FollowParameter(specId);
        // The body has the same JSON shape as in follow, so both endpoints receive an identical
        // payload for a given specId.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(parameter));
        mCommonModel.cancelFollow(body).retryWhen(new RetryWithDelay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<Object>() {
            @Override
            public void onSuccess(Object data) {
                iHomeAnimView.cancelFollowSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                iHomeAnimView.cancelFollowFail(msg);
            }
        });
    }

}
