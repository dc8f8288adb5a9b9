/*
 * Maps group MessageModule to its route group class, the group that Providers$$messagemodule uses
 * as the prefix of both provider paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$messagemodule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("MessageModule", ARouter$$Group$$MessageModule.class);
  }
}
