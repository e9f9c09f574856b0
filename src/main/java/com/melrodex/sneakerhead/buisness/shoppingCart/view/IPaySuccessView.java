/*
 * Callbacks for the screen shown after payment: it receives order details and featured catalog
 * data, or a failure signal for the order info.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view;

import com.melrodex.sneakerhead.buisness.catalog.domain.FeaturedData;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderDetailBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IPaySuccessView extends IBaseView {
    void showOrderInfo(OrderDetailBean orderDetailBean);

    void showFeaturedData(FeaturedData response);

    void getOrderInfoFail();
}
