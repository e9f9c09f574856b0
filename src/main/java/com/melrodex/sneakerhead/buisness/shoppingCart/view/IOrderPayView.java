/*
 * Callbacks for paying an order: save results, payment parameters, identity verification data and
 * the result of a payment check, with no submit or address callbacks.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view;

import com.melrodex.sneakerhead.buisness.shoppingCart.domain.WXPayResult;
import com.melrodex.sneakerhead.buisness.userInfo.model.IdentityData;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IOrderPayView extends IBaseView {
    void saveSuccess();

    void saveFail();

    void getWxParamOk(WXPayResult data);

    /**
     * Gets the same WXPayResult type as getWxParamOk.
     */
    void getZfbParamOk(WXPayResult data);

    void handleVerification(IdentityData data);

    void checkPaySuccess();

    void checkPayFailure();
}
