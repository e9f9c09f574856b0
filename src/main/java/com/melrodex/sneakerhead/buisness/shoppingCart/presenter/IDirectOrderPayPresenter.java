/*
 * Void presenter contract to fetch info, save userName and idCardNo, and fetch addresses.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.presenter;

public interface IDirectOrderPayPresenter {

    void getInfo();

    void saveInfo(String userName, String idCardNo);

    void getAddressList();
}
