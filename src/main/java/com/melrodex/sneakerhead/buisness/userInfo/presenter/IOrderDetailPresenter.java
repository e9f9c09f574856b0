/*
 * Declares loading order detail by a long order id, and tracking by a String id together with an
 * existing detail bean.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter;

import android.content.Context;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderDetailBean;

public interface IOrderDetailPresenter {
    void getOrderTracking(String orderId, OrderDetailBean orderDetailBean);
    void getOrderDetail(long orderId, Context context);
}
