/*
 * ARouter field injector for CropActivity. It casts the target and copies the "path" and "prodId"
 * intent extras into the activity's public fields.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CropActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as CropActivity
        target.path = target.intent.getStringExtra("path")
        // Passing the current prodId as the default keeps it unchanged when the extra is missing.
        target.prodId = target.intent.getLongExtra("prodId", target.prodId)
    }
}
