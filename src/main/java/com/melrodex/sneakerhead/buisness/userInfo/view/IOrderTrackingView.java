/*
 * View callbacks delivering an OrderTrackingBean on success, or only an error message on failure.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderTrackingBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IOrderTrackingView extends IBaseView {

    void getOrderTrackingInfoSuccess(OrderTrackingBean orderTrackingBean);

    void getOrderTrackingInfoFail(String errMsg);

}
