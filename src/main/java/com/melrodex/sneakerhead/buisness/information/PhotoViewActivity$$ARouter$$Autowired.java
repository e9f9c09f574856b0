/*
 * Copies the "targetId" long extra from the launching intent into PhotoViewActivity.targetId. The
 * activity triggers this through ARouter.inject in its onCreate.
 */
package com.melrodex.sneakerhead.buisness.information;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PhotoViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PhotoViewActivity substitute = (PhotoViewActivity)target;
    // If the intent has no such extra, the field keeps its current value, which is 0 on a freshly
    // created activity.
    substitute.targetId = substitute.getIntent().getLongExtra("targetId", substitute.targetId);
  }
}
