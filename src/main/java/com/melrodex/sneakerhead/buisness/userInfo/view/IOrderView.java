/*
 * View callbacks for order info: an OrderBean on success, a message and error code on failure.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IOrderView extends IBaseView {

    void getOrderInfoSuccess(OrderBean orderBean);

    void getOrderInfoFail(String errMsg, int errCode);
}
