/*
 * Stand-in for the Alipay app-pay SDK's PayTask, which can't be had here: neither the Alipay app nor its pay
 * service is on this machine. pay() answers as on a phone where the payment was not made (resultStatus 6001,
 * cancelled), so the server's own check decides. Only tests may set PAID_FOR_TESTS to answer 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Test code alone sets this; nothing in the app reads or writes it. */
    public static boolean PAID_FOR_TESTS = false;

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK (called off the main thread) and answers its result string. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (PAID_FOR_TESTS && orderInfo != null && !orderInfo.isEmpty()) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
