/*
 * Login response model; only custId is read.
 */
package com.melrodex.sneakerhead.buisness.entrance.domain;

/**
 * 登录成功返回的用户信息
 */
public class LoginData {

    private String custId;

    public String getCustId() {
        return custId;
    }
}
