/*
 * Collects a third-party login profile plus, for phone binding, a phone number and verification
 * code, and is sent as a request body keyed by these field names. It implements Serializable, so
 * it can be stored in an Intent or Bundle extra. It can be built empty and filled through setters,
 * or filled in one call through the full constructor.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

import java.io.Serializable;

/**
 * 第三方登录（type "1" QQ，"3" 微信）的用户信息，绑定手机时再带上手机号和验证码。
 * 字段名即请求 JSON 的键。
 */
public class ThreePartyLanding implements Serializable {
    /**
     * Kept as a String code, so comparisons against it must use equals rather than ==.
     */
    private String type;
    private String openid;
    private String wxUnionid;
    private String nickName;
    private String customerName;
    /**
     * Gender is held as a plain String, and this class does no conversion or validation of this or
     * any other field.
     */
    private String sex;
    private String province;
    private String city;
    private String country;
    private String headImgUrl;
    private String phoneNumber;
    private String phoneVerifyCode;

    /**
     * Leaves every field null, so a caller can set only the fields it has, one setter at a time.
     */
    public ThreePartyLanding() {
    }

    /**
     * Assigns all twelve fields in declaration order. Every parameter is a String, so a swapped
     * argument still compiles, and callers must match this order exactly.
     */
    public ThreePartyLanding(String type, String openid, String wxUnionid, String nickName, String customerName, String sex, String province, String city, String country, String headImgUrl, String phoneNumber, String phoneVerifyCode) {
        this.type = type;
        this.openid = openid;
        this.wxUnionid = wxUnionid;
        this.nickName = nickName;
        this.customerName = customerName;
        this.sex = sex;
        this.province = province;
        this.city = city;
        this.country = country;
        this.headImgUrl = headImgUrl;
        this.phoneNumber = phoneNumber;
        this.phoneVerifyCode = phoneVerifyCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getWxUnionid() {
        return wxUnionid;
    }

    public void setWxUnionid(String wxUnionid) {
        this.wxUnionid = wxUnionid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneVerifyCode() {
        return phoneVerifyCode;
    }

    public void setPhoneVerifyCode(String phoneVerifyCode) {
        this.phoneVerifyCode = phoneVerifyCode;
    }
}
