/*
 * Write-only request body: its fields are set through setters and have no getters.
 */
package com.melrodex.sneakerhead.buisness.entrance.domain;

/**
 * 账号密码登录的请求体 {"userId":手机号,"password":密码}
 */
public class LoginRequest {

    private String userId;
    private String password;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
