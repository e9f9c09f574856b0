/*
 * Declares phone operations: checking a new or current number, requesting codes for either, and
 * binding a number from a ThreePartyLanding login or an old-phone code.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.ThreePartyLanding;

public interface IEditPhonePresenter {

    void isNewPhone(String newPhone,String phone,String phoneCode);

    void isUserPhone(String phoneNumber);

    void getNewPhoneCode(String phoneNumber);

    void bindPhoneNumber(ThreePartyLanding login);

    void getUsedPhoneCode(String phone);

    void bindPhoneNumberCode(String oldPhoneVerifyCode);
}
