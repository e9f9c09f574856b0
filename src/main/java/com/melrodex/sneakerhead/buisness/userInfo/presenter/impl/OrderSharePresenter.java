/*
 * Fetches one page of the order-share list for an OrderShareView through the ShareModel service.
 * The request runs on the IO scheduler with RetryWithDelay, and its result comes back on the main
 * thread. Success hands the bean to the view, and failure sends the message to the view and then
 * to the app-wide exception handler. No loading dialog is involved, and each callback is skipped
 * when the view says it should not handle response data.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl;

import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderShareBean;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IOrderSharePresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.OrderShareView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderSharePresenter implements IOrderSharePresenter {

    private final OrderShareView orderShareView;
    private final UserInfoModel.ShareModel mOrderModel;

    public OrderSharePresenter(OrderShareView orderShareView) {
        this.orderShareView = orderShareView;
        mOrderModel = RetrofitUtils.createTokenService(UserInfoModel.ShareModel.class);
    }

    @Override
    public void getOrderShareList(int pageIndex, int pageSize, boolean isRefresh) {
        // pageIndex and pageSize are forwarded unchanged. Zero or negative values are not checked
        // here and reach the request as given.
        mOrderModel.getOrderShareList(pageIndex, pageSize)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<OrderShareBean>() {
                    @Override
                    public void onSuccess(OrderShareBean orderShareBean) {
                        if (!orderShareView.isShouldHandleResponseData()) {
                            return;
                        }
                        orderShareView.getShareListSuccess(orderShareBean);
                    }

                    @Override
                    public void onFailure(int errorAction, String message) {
                        if (!orderShareView.isShouldHandleResponseData()) {
                            return;
                        }
                        // The view gets only the message; the error code goes to AppException
                        // along with it.
                        orderShareView.getShareListFail(message);
                        AppException.handleException(AppApplication.appContext, errorAction, message);
                    }
                });
    }
}
