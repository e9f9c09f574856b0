/*
 * Holds the fields of a user-info answer behind getters alone. Nothing in the class sets them, so
 * they must be filled reflectively, and any field missing from the answer stays at its Java
 * default.
 */
package com.melrodex.sneakerhead.wxapi.model;

/**
 * 微信 sns/userinfo 返回的用户信息
 */
public class WxUserInfoBean {

    private String openid;
    private String nickname;
    /**
     * Primitive, so an answer without this field reads as 0, the same as an explicit 0.
     */
    private int sex;
    private String province;
    private String city;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
