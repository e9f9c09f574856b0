/*
 * Runs when ARouter injects SWebActivity. It copies the "pageId" extra into pageId, keeping the
 * field's current value when that extra is missing, and copies the "url" extra into url, which
 * becomes null when absent.
 */
package com.melrodex.sneakerhead.buisness.information.view.impl;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SWebActivity substitute = (SWebActivity)target;
    substitute.pageId = substitute.getIntent().getLongExtra("pageId", substitute.pageId);
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
