/*
 * When ARouter injects a UserInfoSetSexActivity, this copies the launching Intent's "sex" extra
 * into the activity's sex field.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserInfoSetSexActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null target fails at the !! below, and a target of another type fails at this cast.
        val castTarget = target as UserInfoSetSexActivity?
        castTarget!!.sex = castTarget.intent.getStringExtra("sex")
    }
}
