/*
 * Returns the screen width and height in pixels from the context's resources DisplayMetrics.
 */
package com.melrodex.common.utils

import android.content.Context

/**
 * 屏幕尺寸（像素）
 */
object ScreenUtils {

    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
