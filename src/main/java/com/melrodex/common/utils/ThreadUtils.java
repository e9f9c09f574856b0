/*
 * Runs a Runnable either on the main thread or on a new background thread.
 */
package com.melrodex.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程与子线程执行
 */
public class ThreadUtils {

    /**
     * 在主线程执行：已在主线程时直接执行，否则投递到主线程
     */
    public static void runOnMainThread(Runnable runnable) {
        // Comparing loopers detects the main thread, and running inline there keeps the call
        // synchronous.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * 在新的子线程执行
     */
    public static void runOnSubThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
