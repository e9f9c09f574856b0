/*
 * View callbacks for an order detail screen; success delivers the detail and its tracking bean
 * together in one call.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderDetailBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderTrackingBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IOrderDetailView extends IBaseView {

    void getDetailSuccess(OrderDetailBean orderDetailBean, OrderTrackingBean orderTrackingBean);

    /**
     * Failure passes the message first, then the error code.
     */
    void getDetailFail(String errMsg, int errCode);

}
