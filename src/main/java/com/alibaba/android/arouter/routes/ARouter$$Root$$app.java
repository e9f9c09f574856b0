/*
 * Maps the group name "impl" to ARouter$$Group$$impl, so the router knows which class loads the
 * routes for paths under /impl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("impl", ARouter$$Group$$impl.class);
  }
}
