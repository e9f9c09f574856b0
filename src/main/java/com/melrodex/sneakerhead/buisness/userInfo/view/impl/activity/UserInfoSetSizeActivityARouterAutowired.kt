/*
 * Copies the "shoe" string extra from the activity's launching intent into its shoe field when
 * ARouter injection runs. A target of any other type makes the cast throw.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserInfoSetSizeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as UserInfoSetSizeActivity
        substitute.shoe = substitute.intent.getStringExtra("shoe")
    }
}
