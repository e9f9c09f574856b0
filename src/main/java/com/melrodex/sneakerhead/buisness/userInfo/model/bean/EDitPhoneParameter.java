/*
 * Holds the new phone number and the verification codes from both change-phone steps, as private
 * fields with no getters.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

public class EDitPhoneParameter {
    private String phoneNumberNew;
    private String phoneVerifyCodeStep1;
    private String phoneVerifyCodeStep2;

    public EDitPhoneParameter(String phoneNumberNew, String phoneVerifyCodeStep1, String phoneVerifyCodeStep2) {
        this.phoneNumberNew = phoneNumberNew;
        this.phoneVerifyCodeStep1 = phoneVerifyCodeStep1;
        this.phoneVerifyCodeStep2 = phoneVerifyCodeStep2;
    }
}
