/*
 * Wraps android.util.Log so that every call is dropped unless the static DEBUG flag is true.
 */
package com.melrodex.sneakerhead.utils;

import android.util.Log;

public class DebugLogUtils {
    /**
     * The flag is mutable at runtime and starts true; setting it to false silences all four
     * methods at once.
     */
    public static boolean DEBUG = true;

    public static final String DEFAULT_TAG = "snh";

    public static void v(String tag, String msg) {
        if (DEBUG){
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG){
            Log.d(tag, msg);
        }
    }

    public static void spv(String msg) {
        if (DEBUG) {
            Log.v(DEFAULT_TAG, msg);
        }
    }
}
