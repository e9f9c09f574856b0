/*
 * Handles failed requests in one place. It shows a toast, using a default string when msg is
 * empty, and then clears the login or token flags in AppSharedPreferences, depending on the code.
 */
package com.melrodex.sneakerhead.application;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.http.BaseURL;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;

/**
 * 请求失败的统一处理
 */
public class AppException {

    /**
     * 提示错误信息（为空时用默认提示）；9004 未登录时清除登录状态并打开登录页；
     * 令牌缺失、过期或 CSRF 错误时清除令牌标记，首页下次刷新时重新获取令牌。
     */
    public static void handleException(Context context, int code, String msg) {
        // A null context falls back to the application context for string lookup and navigation.
        if (context == null) {
            context = AppApplication.appContext;
        }
        if (TextUtils.isEmpty(msg)) {
            // A timeout gets net_error_def, and any other code gets app_exception_server.
            msg = context.getString(code == BaseURL.APP_EXCEPTION_HTTP_TIMEOUT
                    ? R.string.net_error_def : R.string.app_exception_server);
        }
        ToastUtil.showToast(msg);

        switch (code) {
            case BaseURL.APP_COMMON_NO_LOGIN:
                AppSharedPreferences.getInstance().setIsLogin(false);
                ARouter.getInstance().build("/impl/LoginActivity").navigation(context);
                break;
            case BaseURL.APP_COMMON_LACK_ACCESS_TOKEN:
            case BaseURL.APP_COMMON_ACCESS_TOKEN_OVERTIME:
            case BaseURL.APP_COMMON_LACK_CSRF_TOKEN:
            case BaseURL.APP_COMMON_CSRF_TOKEN_ERROR:
                // Token errors also clear the login flag, but unlike the not-logged-in case they
                // open no login page.
                AppSharedPreferences.getInstance().setIsLogin(false);
                AppSharedPreferences.getInstance().setIsToken(false);
                break;
            default:
                break;
        }
    }
}
