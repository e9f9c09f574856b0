/*
 * Holds the access and CSRF tokens returned on logout. It has getters only and no setters.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model;

/**
 * 退出登录后服务器发回的新匿名令牌。
 */
public class LogoutBean {
    private String access_token;
    private String csrf_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getCsrf_token() {
        return csrf_token;
    }
}
