/*
 * Declares the single operation that loads the user's address list.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter;

public interface IAddressManagementPresenter {
    void getAddressInfoList();
}
