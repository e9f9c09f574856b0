/*
 * Performs the same three network actions as the photo presenter, posting a comment, following a
 * featured item and loading its detail, but for an ISWebView. Each call goes through the token
 * service made in the constructor, runs on the io scheduler and reports back on the main thread
 * through a DefaultSubscriber. On failure, every method also calls AppException.handleException
 * with the application context after informing the view. Only commentAdd retries with
 * RetryWithDelay, and only it shows and closes the loading dialog.
 */
package com.melrodex.sneakerhead.buisness.information.presenter.impl;

import android.content.Context;

import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.information.domain.CommentParameter;
import com.melrodex.sneakerhead.buisness.information.domain.bean.CommentBean;
import com.melrodex.sneakerhead.buisness.information.model.InformationModel;
import com.melrodex.sneakerhead.buisness.information.presenter.ISWebViewPresenter;
import com.melrodex.sneakerhead.buisness.information.view.ISWebView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SWebViewPresenter implements ISWebViewPresenter {

    private final InformationModel mInformationModel;
    private ISWebView mView;
    private Context mContext;

    public SWebViewPresenter(Context context, ISWebView view) {
        this.mContext = context;
        this.mView = view;
        this.mInformationModel = RetrofitUtils.createTokenService(InformationModel.class);
    }

    @Override
    public void commentAdd(long featuredId, String content, List<String> photoUrl) {
        // Shown before the request starts. Both callbacks dismiss it, so it covers the whole retry
        // window.
        mView.showLoadingDialog();
        CommentParameter commentParameter = new CommentParameter(featuredId, content, photoUrl);
        // Of the three chains in this class, only this one has retryWhen.
        mInformationModel.addComment(commentParameter)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        mView.onSuccess();
                        mView.dismissLoadingDialog(); //评论仍然显示 加载框.失败的时候消失  成功的时候 也消失
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mView.onFailure(msg);
                        mView.dismissLoadingDialog(); //评论仍然显示 加载框.失败的时候消失  成功的时候 也消失
                        // Comes last, so the view has already received the failure and the dialog
                        // is closed by the time the app-wide handler reacts to the code and
                        // message.
                        AppException.handleException(AppApplication.appContext, code, msg);
                    }
                });
    }


    @Override
    public void follow(long featuredId) {
        // Only the featured id is sent. This chain has no retryWhen, so a failed follow is not
        // resubscribed and goes straight to onFailure.
        CommentParameter commentParameter = new CommentParameter(featuredId);
        //某人动态互动（点赞、评论）
        mInformationModel.followComment(commentParameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        mView.followSuccess();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The view receives only the message, while the code and message together
                        // go to AppException.
                        mView.followFail(msg);
                        AppException.handleException(AppApplication.appContext, code, msg);
                    }
                });
    }

    @Override
    public void getPageDetail(long featuredId) {
        // Like follow, this runs without retry or a dialog, and the CommentBean goes to the view
        // unchanged.
        mInformationModel.getPageDetail(featuredId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean commentBean) {
                        mView.getPageDetailSuccess(commentBean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mView.getPageDetailFail(msg);
                        // Unlike PhotoViewPresenter.getPageDetail, failures here also reach the
                        // app-wide handler.
                        AppException.handleException(AppApplication.appContext, code, msg);
                    }
                });
    }

}
