/*
 * Declares verification-code requests for registration and password reset, plus registration and
 * password reset themselves, each taking an invite code.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter;

public interface IRegisterPresenter {

    void getVerificationCode(String phoneNumber);

    void getPhoneVerifyCodeForgotPassword(String phoneNumber);

    void register(String phoneNum, String password,String verifyCode,String inviteCode);

    void forgotPassword(String phoneNumber, String verifyCode, String password, String inviteCode);
}
