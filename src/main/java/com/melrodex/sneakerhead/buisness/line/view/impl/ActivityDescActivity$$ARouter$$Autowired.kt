/*
 * Copies the Intent extras "targetId", "bundle" and "showBtnMore" into the matching fields of an
 * ActivityDescActivity, keeping targetId's current value when that extra is absent.
 */
package com.melrodex.sneakerhead.buisness.line.view.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ActivityDescActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be an ActivityDescActivity; any other object throws ClassCastException
        // here.
        val substitute = `object` as ActivityDescActivity

        substitute.targetId = substitute.intent.getLongExtra("targetId", substitute.targetId)
        substitute.bundle = substitute.intent.getParcelableExtra("bundle")
        substitute.showBtnMore = substitute.intent.getStringExtra("showBtnMore")
    }
}
