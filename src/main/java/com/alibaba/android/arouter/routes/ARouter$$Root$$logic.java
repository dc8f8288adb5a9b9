/*
 * Maps group LogicModule to its route group class. The key matches the path prefix used by
 * Providers$$logic, not the word logic in the class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$logic implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("LogicModule", ARouter$$Group$$LogicModule.class);
  }
}
