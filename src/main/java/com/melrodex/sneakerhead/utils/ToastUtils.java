/*
 * Static helpers that show a short or long Toast, falling back to the application context held by
 * AppApplication when the caller passes null.
 */
package com.melrodex.sneakerhead.utils;

import android.content.Context;
import android.widget.Toast;

import com.melrodex.sneakerhead.application.AppApplication;

/**
 * 主线程中使用的提示；context 为 null 时用应用的 Context
 */
public class ToastUtils {

    public static void toastShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void toastLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        // No thread switch happens here, so callers must already be on a thread with a Looper.
        Toast.makeText(context == null ? AppApplication.appContext : context, msg, duration).show();
    }
}
