/*
 * Holds the status codes used across the HTTP layer and resolves API base addresses from the
 * current app environment. Negative codes are set on the client, zero marks a normal result, and
 * the 900x values are business errors.
 */
package com.melrodex.sneakerhead.http;

import com.melrodex.sneakerhead.application.AppContext;

public class BaseURL {
    /**
     * 该常量类主要定义了整个APP要用到的状态码值
     */

    /**general error define ************************************************************/

    //no-exists page error
    public static final int HTTP_404 = 404;
    //default error
    public static final int APP_EXCEPTION_DEFAULT = -1;
    //Business exception
    public static final int APP_COMMON_SYSTEM_EXCEPTION = 9001;
    public static final int APP_COMMON_LACK_ACCESS_TOKEN = 9002;
    public static final int APP_COMMON_ACCESS_TOKEN_OVERTIME = 9003;
    public static final int APP_COMMON_NO_LOGIN = 9004;
    public static final int APP_COMMON_LACK_CSRF_TOKEN = 9005;
    public static final int APP_COMMON_CSRF_TOKEN_ERROR = 9006;
    public static final int APP_COMMON_MUST_HTTPS = 9007;
    //UI layer handle exception
    public static final int APP_EXCEPTION_HTTP_OTHER = -100;
    /**
     * Subscribers also use this code when no network is available, not only on timeouts.
     */
    public static final int APP_EXCEPTION_HTTP_TIMEOUT = -200;//Call interface timeout
    public static final int APP_EXCEPTION_IO = -300;//data analysis
    //normal
    public static final int APP_BUSINESS_SUCCESS = 0;

    /**
     * Resolved on each call, so both addresses follow whatever environment AppContext returns at
     * that moment.
     */
    public static String getBaseURL() {
        return AppContext.getAppEnv().getApiUrl();
    }

    public static String getBaseSellerURL() {
        return AppContext.getAppEnv().getSellerApiUrl();
    }
}
