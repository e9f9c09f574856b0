/*
 * Loads logistics tracking info for an IOrderTrackingView through the OrderModel service. It shows
 * a loading dialog before the request and closes it in both callbacks. The request runs on the IO
 * scheduler with RetryWithDelay and reports on the main thread. Failures reach both the view and
 * the app-wide exception handler, and both callbacks are skipped when the view says it should not
 * handle response data.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl;

import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderTrackingBean;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IOrderTrackingPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IOrderTrackingView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderTrackingPresenter implements IOrderTrackingPresenter {

    private final IOrderTrackingView iOrderTrackingView;
    private final UserInfoModel.OrderModel mOrderModel;

    public OrderTrackingPresenter(IOrderTrackingView iOrderTrackingView) {
        this.iOrderTrackingView = iOrderTrackingView;
        mOrderModel = RetrofitUtils.createTokenService(UserInfoModel.OrderModel.class);
    }

    @Override
    public void getOrderTracking(String cartId) {
        iOrderTrackingView.showLoadingDialog();
        mOrderModel.getOrderLogisticsInfo(cartId)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<OrderTrackingBean>() {
                    @Override
                    public void onSuccess(OrderTrackingBean orderTrackingBean) {
                        if (!iOrderTrackingView.isShouldHandleResponseData()) {
                            return;
                        }
                        // The result is shown before the dialog is closed, so the view fills in
                        // while still behind the dialog.
                        iOrderTrackingView.getOrderTrackingInfoSuccess(orderTrackingBean);
                        iOrderTrackingView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int errorAction, String message) {
                        if (!iOrderTrackingView.isShouldHandleResponseData()) {
                            return;
                        }
                        // Every failure code is reported here; there is no special case like
                        // errorAction 4 in OrderDetailPresenter.
                        iOrderTrackingView.getOrderTrackingInfoFail(message);
                        iOrderTrackingView.dismissLoadingDialog();
                        AppException.handleException(AppApplication.appContext, errorAction, message);
                    }
                });
    }
}
