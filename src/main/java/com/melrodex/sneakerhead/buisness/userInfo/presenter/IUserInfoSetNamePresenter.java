/*
 * Declares one operation that saves a user name.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter;

public interface IUserInfoSetNamePresenter {
    void saveName(String name);
}
