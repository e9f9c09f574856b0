/*
 * ARouter injector for ActivityCommentActivity. It reads the long extra "targetId" from the
 * activity's intent and keeps the current targetId when the extra is absent.
 */
package com.melrodex.sneakerhead.buisness.line.view.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ActivityCommentActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService:SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be an ActivityCommentActivity, or the cast throws.
        val substitute = target as ActivityCommentActivity
        substitute.targetId = substitute.intent.getLongExtra("targetId",substitute.targetId)
    }
}
