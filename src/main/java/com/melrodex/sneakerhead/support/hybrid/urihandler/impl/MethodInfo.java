/*
 * Immutable pair of a method name and its JSON parameter string, passed from web content to native
 * code and fixed at construction.
 */
package com.melrodex.sneakerhead.support.hybrid.urihandler.impl;

/**
 * 网页调用原生的方法：方法名（如 "module.method"）与 JSON 参数
 */
public class MethodInfo {

    private final String methodName;
    private final String params;

    public MethodInfo(String methodName, String params) {
        this.methodName = methodName;
        this.params = params;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getParams() {
        return params;
    }
}
