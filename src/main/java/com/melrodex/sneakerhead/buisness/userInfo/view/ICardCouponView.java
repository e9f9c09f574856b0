/*
 * View callbacks for a card coupon list: the whole CardCouponBean on success, a message on
 * failure.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CardCouponBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface ICardCouponView extends IBaseView {

    void setCardCouponListSuccess(CardCouponBean cardCouponBean);

    void setCardCouponsListFail(String errMsg);


}
