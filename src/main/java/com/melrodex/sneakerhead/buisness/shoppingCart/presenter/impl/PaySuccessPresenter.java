/*
 * Loads order details and a featured list for IPaySuccessView, each through a token Retrofit
 * service retried with RetryWithDelay, run on the io scheduler and observed on the main thread.
 * Both sets of callbacks skip all work when the view reports it should not handle responses.
 * Otherwise they dismiss the loading dialog before passing the data or the failure on.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.presenter.impl;

import android.content.Context;

import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.catalog.domain.FeaturedData;
import com.melrodex.sneakerhead.buisness.catalog.model.CatalogModel;
import com.melrodex.sneakerhead.buisness.shoppingCart.presenter.IPaySuccessPresenter;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.IPaySuccessView;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderDetailBean;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaySuccessPresenter implements IPaySuccessPresenter {

    /**
     * Passed to AppException only by getFeaturedList's failure path.
     */
    private Context mContext;
    private IPaySuccessView mView;

    public PaySuccessPresenter(Context context,IPaySuccessView view){
        this.mContext=context;
        this.mView=view;
    }

    /**
     * Not part of IPaySuccessPresenter; it shows the dialog, then delivers the OrderDetailBean to
     * showOrderInfo or calls getOrderInfoFail, discarding the server's code and message.
     */
    public void getOrderInfo(long orderId){

        mView.showLoadingDialog();
        RetrofitUtils.createTokenService(UserInfoModel.OrderModel.class).getOrderDetail(orderId).
                retryWhen(new RetryWithDelay()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultSubscriber<OrderDetailBean>(){
                    @Override
                    public void onSuccess(OrderDetailBean orderDetailBean) {
                        if (!mView.isShouldHandleResponseData()) return;
                        mView.dismissLoadingDialog();
                        mView.showOrderInfo(orderDetailBean);

                    }

                    @Override
                    public void onFailure(int per, String msg) {
                        if (!mView.isShouldHandleResponseData()) return;
                        mView.dismissLoadingDialog();
                        mView.getOrderInfoFail();
                    }
                });
    }

    @Override
    public void getFeaturedList() {
        RetrofitUtils.createTokenService(CatalogModel.class).getFeaturedData().
                retryWhen(new RetryWithDelay()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultSubscriber<FeaturedData>(){
                    @Override
                    public void onSuccess(FeaturedData data) {
                        if (!mView.isShouldHandleResponseData()) return;
                        mView.dismissLoadingDialog();
                        mView.showFeaturedData(data);
                    }

                    @Override
                    public void onFailure(int per, String msg) {
                        if (!mView.isShouldHandleResponseData()) return;
                        mView.dismissLoadingDialog();
                        // Unlike getOrderInfo, failures here go to AppException with mContext, the
                        // code and the message.
                        AppException.handleException(mContext, per, msg);
                    }
                });
    }
}
