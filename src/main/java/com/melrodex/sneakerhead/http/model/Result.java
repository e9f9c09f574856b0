/*
 * Outer envelope of an API response; isSuccess compares code with the app's success constant, and
 * data stays an untyped Object for the caller to convert.
 */
package com.melrodex.sneakerhead.http.model;

import com.melrodex.sneakerhead.http.BaseURL;

/**
 * 接口返回的外层结构 {"code":0,"msg":...,"data":...}
 */
public class Result {

    private int code;
    private String msg;
    private Object data;

    public boolean isSuccess() {
        return code == BaseURL.APP_BUSINESS_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
