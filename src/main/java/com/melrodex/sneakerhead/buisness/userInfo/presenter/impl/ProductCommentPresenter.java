/*
 * Fetches the comment list for one product id and passes either the bean or the failure message to
 * an IProductCommentView. The request runs on the IO scheduler with RetryWithDelay and reports on
 * the main thread. Unlike its sibling presenters, the callbacks neither check
 * isShouldHandleResponseData nor involve a loading dialog or AppException.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl;

import com.melrodex.sneakerhead.buisness.userInfo.model.ProductCommentBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IProductCommentPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IProductCommentView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductCommentPresenter implements IProductCommentPresenter {

    private IProductCommentView productCommentView;
    private final UserInfoModel mInfoModel;

    public ProductCommentPresenter(IProductCommentView productCommentView) {
        this.productCommentView = productCommentView;
        // Built from UserInfoModel itself rather than from one of its nested service types.
        mInfoModel = RetrofitUtils.createTokenService(UserInfoModel.class);
    }

    @Override
    public void getProductCommentList(long productId) {
        mInfoModel.getProductCommentList(productId)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<ProductCommentBean>() {
                    @Override
                    public void onSuccess(ProductCommentBean data) {
                        // With no view-handling guard, the result is delivered whenever the
                        // response arrives.
                        productCommentView.getProductCommentListSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorAction, String message) {
                        // Only the message reaches the view; the errorAction code is dropped.
                        productCommentView.getProductCommentListFail(message);
                    }
                });
    }
}
