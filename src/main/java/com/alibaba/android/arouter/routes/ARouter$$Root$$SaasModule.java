/*
 * Maps group name SaasModule to the class that loads that group's routes. The key is compared as
 * an exact string against the first path segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$SaasModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("SaasModule", ARouter$$Group$$SaasModule.class);
  }
}
