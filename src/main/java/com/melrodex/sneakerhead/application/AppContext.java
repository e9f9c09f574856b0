/*
 * getAppEnv looks up the AppEnvConfig for AppNetConfig.RUN_NET_CONFIG, and redirect is the URL
 * rewrite that AppApplication applies to uploads.
 */
package com.melrodex.sneakerhead.application;

import com.melrodex.sneakerhead.config.AppEnvConfig;
import com.melrodex.sneakerhead.config.AppNetConfig;

/**
 * 运行环境：接口地址取自 AppNetConfig.RUN_NET_CONFIG 对应的 AppEnvConfig。
 * 设置系统属性 sneakerhead.host（如 "http://127.0.0.1:4567"）时，接口和上传地址改连该主机。
 */
public class AppContext {

    private static final String HOST_PROPERTY = "sneakerhead.host";

    public static AppEnvConfig getAppEnv() {
        return AppEnvConfig.indexOf(AppNetConfig.RUN_NET_CONFIG);
    }

    /**
     * 设置了 sneakerhead.host 时把 url 的 scheme+host(+port) 换成它，否则原样返回。
     * 例：https://openapi.store.example/app/api/v1/ -> http://127.0.0.1:4567/app/api/v1/
     */
    public static String redirect(String url) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty() || url == null || !url.contains("://")) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        return (host.endsWith("/") ? host.substring(0, host.length() - 1) : host) + path;
    }
}
