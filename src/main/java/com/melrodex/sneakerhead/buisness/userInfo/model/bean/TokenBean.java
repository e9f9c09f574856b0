/*
 * Holds the upload token string parsed from the server response.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

/**
 * 七牛上传凭证。
 */
public class TokenBean {
    private String token;

    public String getToken() {
        return token;
    }
}
