/*
 * Holds the sign-up fields, including the phone verification code, as package-private values with
 * no getters; nothing is validated.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

public class RegisterParameter {
    String userId;
    String phoneNumber;
    String password;
    String passwordCfm;
    String phoneVerifyCode;

    public RegisterParameter(String userId, String phoneNumber, String password, String passwordCfm, String phoneVerifyCode) {
        this.userId = userId;
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.passwordCfm = passwordCfm;
        this.phoneVerifyCode = phoneVerifyCode;
    }


}
