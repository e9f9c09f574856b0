/*
 * Void presenter contract for pay parameters, identity info and payment checks, keyed by order id.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.presenter;

public interface IOrderPayPresenter {

    void getZfbPayParam(long orderId);

    void getWxPayParam(long orderId);

    void getInfo();

    void saveInfo(String userName, String idCardNo);

    void checkPay(long orderId);
}
