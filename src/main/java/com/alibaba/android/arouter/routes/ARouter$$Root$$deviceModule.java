/*
 * Maps two group names to their route group classes: DeviceModule, and DMSSDeviceModule, which is
 * the group used by the provider paths in Providers$$deviceModule.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$deviceModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("DMSSDeviceModule", ARouter$$Group$$DMSSDeviceModule.class);
    routes.put("DeviceModule", ARouter$$Group$$DeviceModule.class);
  }
}
