/*
 * Copies intent extras into a HomeAnimActivity when ARouter injection runs: targetId keeps its
 * current value when the "targetId" extra is absent, and bundle is read from the "bundle"
 * Parcelable extra.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeAnimActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeAnimActivity substitute = (HomeAnimActivity)target;
    substitute.targetId = substitute.getIntent().getLongExtra("targetId", substitute.targetId);
    substitute.bundle = (Bundle) substitute.getIntent().getParcelableExtra("bundle");
  }
}
