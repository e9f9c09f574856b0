/*
 * Holds the access and CSRF tokens, which are exposed only through getters.
 */
package com.melrodex.sneakerhead.buisness.entrance.domain;

/**
 * login/getToken 返回的匿名令牌
 */
public class TokenData {

    private String access_token;
    private String csrf_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getCsrf_token() {
        return csrf_token;
    }
}
