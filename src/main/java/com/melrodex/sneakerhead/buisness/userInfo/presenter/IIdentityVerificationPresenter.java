/*
 * Declares loading identity details and saving a name with an id number.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter;

public interface IIdentityVerificationPresenter {
    void getInfo();
    void saveInfo( String name,  String idNumber);
}
