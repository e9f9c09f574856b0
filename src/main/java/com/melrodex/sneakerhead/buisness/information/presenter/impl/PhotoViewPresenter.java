/*
 * Handles a photo screen's network actions: posting a comment, following a featured item and
 * loading its detail. Each one goes through the token service built in the constructor, retries
 * with RetryWithDelay, runs on the io scheduler and hands its result to the PhotoImpl view on the
 * Android main thread through a DefaultSubscriber's onSuccess or onFailure. Only commentAdd shows
 * and dismisses the loading dialog; follow and getPageDetail update the view without it. The view
 * reference is kept for the presenter's lifetime and used from those callbacks.
 */
package com.melrodex.sneakerhead.buisness.information.presenter.impl;

import com.google.gson.Gson;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.information.PhotoImpl;
import com.melrodex.sneakerhead.buisness.information.domain.CommentParameter;
import com.melrodex.sneakerhead.buisness.information.domain.bean.CommentBean;
import com.melrodex.sneakerhead.buisness.information.model.InformationModel;
import com.melrodex.sneakerhead.buisness.information.presenter.IPhotoViewPresenter;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoViewPresenter implements IPhotoViewPresenter {

    private final InformationModel mInformationModel;
    private PhotoImpl mPhotoView;

    public PhotoViewPresenter(PhotoImpl photoView) {
        this.mPhotoView = photoView;
        // Created once per presenter, so all three requests share this single service instance.
        this.mInformationModel = RetrofitUtils.createTokenService(InformationModel.class);
    }

    @Override
    public void commentAdd(long featuredId, String content, List<String> photoUrl) {
        // The dialog is shown before subscribing, and both callbacks below close it, so it stays
        // up through any retries until a final outcome arrives.
        mPhotoView.showLoadingDialog();
        CommentParameter commentParameter = new CommentParameter(featuredId, content, photoUrl);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(commentParameter));
        // The CommentParameter object itself is passed to addComment. subscribeOn moves the
        // request to the io scheduler, and observeOn brings the callbacks back to the main thread
        // so they can touch the view.
        mInformationModel.addComment(commentParameter)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        mPhotoView.onSuccess();
                        mPhotoView.dismissLoadingDialog(); //评论仍然显示 加载框.失败的时候消失  成功的时候 也消失
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failures here go only to the view. Unlike SWebViewPresenter.commentAdd,
                        // AppException.handleException is not called.
                        mPhotoView.onFailure(msg);
                        mPhotoView.dismissLoadingDialog(); //评论仍然显示 加载框.失败的时候消失  成功的时候 也消失
                    }
                });
    }



    @Override
    public void follow(long featuredId) {
        // This constructor takes only the featured id, and that id is all followComment receives.
        CommentParameter commentParameter = new CommentParameter(featuredId);
        //某人动态互动（点赞、评论）

        mInformationModel.followComment(commentParameter)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        mPhotoView.followSuccess();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mPhotoView.followFail(msg);
                        // Runs after the view has been told of the failure, and passes the
                        // application context rather than a screen context to the app-wide
                        // handler.
                        AppException.handleException(AppApplication.appContext, code, msg);
                    }
                });
    }

    @Override
    public void getPageDetail(long featuredId) {
        // No loading dialog here. The view gets the CommentBean unchanged on success or only the
        // message on failure, and the error code is not passed on.
        mInformationModel.getPageDetail(featuredId)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean commentBean) {
                        mPhotoView.getPageDetailSuccess(commentBean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mPhotoView.getPageDetailFail(msg);
                    }
                });
    }

}
