package com.melrodex.sneakerhead.support.data.token;

/**
 * 通过静态变量保存csrfToken和accessToken。
 */
public class TokenStaticData {
    /**
     * CsrfToken
     */
    public static String csrfToken;
    /**
     * AccessToken
     */
    public static String accessToken;
}
