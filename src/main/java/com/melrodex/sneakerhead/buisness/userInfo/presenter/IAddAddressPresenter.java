/*
 * Declares address-editor operations: load, update and delete one address by id, or create a new
 * one from a bean.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AddAddressBean;

public interface IAddAddressPresenter {
    void getAddressInfoDetail(long id);
    void saveAddressInfo(AddAddressBean bean, long id);
    void removeAddressInfo(long id);
    void addAddressInfo(AddAddressBean bean);
}
