/*
 * Declares loading support and user information and logging out.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter;

public interface ISettingPresenter {
    void getSupportInfo();
    void getUserInfo();
    void logout();
}
