/*
 * Loads one order's details for an IOrderDetailView and, depending on the order's status, chains a
 * second request for its logistics info before showing anything. The loading dialog shown by
 * getOrderDetail stays up across both requests and is dismissed by whichever callback ends the
 * chain. Both requests share one OrderModel service, run on the IO scheduler with RetryWithDelay,
 * and report on the main thread. Each callback is skipped when the view says it should not handle
 * response data.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl;

import android.content.Context;

import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderDetailBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderTrackingBean;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IOrderDetailPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IOrderDetailView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailPresenter implements IOrderDetailPresenter {

    private final IOrderDetailView orderDetailView;
    /**
     * Service created once in the constructor and used for both the detail and the logistics
     * request.
     */
    private final UserInfoModel.OrderModel mOrderModel;

    public OrderDetailPresenter(IOrderDetailView orderDetailView) {
        this.orderDetailView = orderDetailView;
        mOrderModel = RetrofitUtils.createTokenService(UserInfoModel.OrderModel.class);
    }


    @Override
    public void getOrderDetail(long orderId, final Context context) {
        // Dismissed by the detail callback for statuses without tracking, or otherwise by
        // getOrderTracking's callbacks.
        orderDetailView.showLoadingDialog();
        mOrderModel.getOrderDetail(orderId)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<OrderDetailBean>() {
                    @Override
                    public void onSuccess(OrderDetailBean orderDetailBean) {
                        if (!orderDetailView.isShouldHandleResponseData()) {
                            return;
                        }
                        String orderStatus = orderDetailBean.getOrderStatus();
                        // Orders without shipment have no tracking info to fetch
                        if ("SUBMITTED".equals(orderStatus) || "CANCELED".equals(orderStatus)
                                || "SYS_CANCELED".equals(orderStatus)) {
                            // Tracking is passed as null, so getDetailSuccess must accept a null
                            // second argument.
                            orderDetailView.getDetailSuccess(orderDetailBean, null);
                            orderDetailView.dismissLoadingDialog();
                        } else {
                            // For any status other than the three above, the tracking lookup is
                            // keyed by the order number rather than the numeric order id. The
                            // dialog is left open for the chained call to close.
                            getOrderTracking(orderDetailBean.getOrderNumber(), orderDetailBean);
                        }
                    }

                    @Override
                    public void onFailure(int errorAction, String message) {
                        if (!orderDetailView.isShouldHandleResponseData()) {
                            return;
                        }
                        // The view is told first, then the dialog closes, then the global
                        // exception handler runs.
                        orderDetailView.getDetailFail(message, errorAction);
                        orderDetailView.dismissLoadingDialog();
                        AppException.handleException(AppApplication.appContext, errorAction, message);
                    }
                });

    }

    @Override
    public void getOrderTracking(final String orderNumber, final OrderDetailBean orderDetailBean) {
        mOrderModel.getOrderLogisticsInfo(orderNumber)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<OrderTrackingBean>() {
                    @Override
                    public void onSuccess(OrderTrackingBean orderTrackingBean) {
                        if (!orderDetailView.isShouldHandleResponseData()) {
                            return;
                        }
                        orderDetailView.getDetailSuccess(orderDetailBean, orderTrackingBean);
                        orderDetailView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int errorAction, String message) {
                        if (!orderDetailView.isShouldHandleResponseData()) {
                            return;
                        }
                        // An errorAction of 4 still shows the order: getDetailSuccess(bean, null)
                        // runs and the global handler is not called. Any other code, for example
                        // 3, is reported as a failure.
                        if (4 == errorAction) {
                            orderDetailView.getDetailSuccess(orderDetailBean, null);
                        } else {
                            orderDetailView.getDetailFail(message, errorAction);
                            AppException.handleException(AppApplication.appContext, errorAction, message);
                        }
                        // Runs on both branches so the dialog is closed whichever way the tracking
                        // call fails.
                        orderDetailView.dismissLoadingDialog();
                    }
                });
    }

}
