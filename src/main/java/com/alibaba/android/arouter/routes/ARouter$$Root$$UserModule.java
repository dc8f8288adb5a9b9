/*
 * Maps group name UserModule to its route group class, so paths beginning with /UserModule belong
 * to ARouter$$Group$$UserModule.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$UserModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("UserModule", ARouter$$Group$$UserModule.class);
  }
}
