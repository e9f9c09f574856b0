/*
 * Checks connectivity through the system ConnectivityManager.
 */
package com.melrodex.common.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态
 */
object NetworkUtils {

    /**
     * 当前是否有已连接的网络
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active, and that counts as unavailable.
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }
}
