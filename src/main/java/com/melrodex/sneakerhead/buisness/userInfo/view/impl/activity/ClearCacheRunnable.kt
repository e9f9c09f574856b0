/*
 * Clears Glide's disk cache and then all app caches through DataCleanManager; Glide needs disk
 * clearing off the main thread.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import com.bumptech.glide.Glide
import com.melrodex.common.utils.DataCleanManager
import com.melrodex.sneakerhead.application.AppApplication

internal object ClearCacheRunnable : Runnable {
    override fun run() {
        Glide.get(AppApplication.appContext).clearDiskCache()
        DataCleanManager.clearAllCache(AppApplication.appContext)


    }
}
