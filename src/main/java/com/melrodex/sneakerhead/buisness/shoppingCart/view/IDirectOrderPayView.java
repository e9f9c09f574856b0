/*
 * Callbacks a presenter uses to report a direct order's outcome to its screen: saving and
 * submitting, payment parameters, the address list and identity verification data.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view;

import com.melrodex.sneakerhead.buisness.shoppingCart.domain.WXPayResult;
import com.melrodex.sneakerhead.buisness.userInfo.model.IdentityData;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AddressManagementBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IDirectOrderPayView extends IBaseView {
    void saveSuccess();

    void saveFail();

    void submitOk();

    void submitFail();

    void getWxParamOk(WXPayResult data);

    /**
     * Receives the same WXPayResult type as getWxParamOk.
     */
    void getZfbParamOk(WXPayResult data);

    void showAddressList(AddressManagementBean addressManagementData);

    void handleVerification(IdentityData data);
}
