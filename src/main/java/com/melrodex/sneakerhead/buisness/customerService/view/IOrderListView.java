/*
 * Contract for a screen that displays order data received as a single OrderBean.
 */
package com.melrodex.sneakerhead.buisness.customerService.view;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IOrderListView extends IBaseView {
    void showOrderList(OrderBean enum_order_status);
}
