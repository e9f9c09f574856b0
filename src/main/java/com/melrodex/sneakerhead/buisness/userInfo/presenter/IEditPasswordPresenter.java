/*
 * Declares a password change taking the old password, the new one and its confirmation.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter;

public interface IEditPasswordPresenter {
    void editPassword(String oldPassword, String password, String confirmPassword);
}
