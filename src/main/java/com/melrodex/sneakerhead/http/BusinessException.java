package com.melrodex.sneakerhead.http;

/**
 * 业务错误：服务器返回的非 0 code 及其 msg，或客户端解析失败的 -100/-300。
 * 不带 cause，订阅者据此取 code。
 */
public class BusinessException extends RuntimeException {

    private final int code;

    public BusinessException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
