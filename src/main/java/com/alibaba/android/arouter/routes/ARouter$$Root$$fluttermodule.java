/*
 * Maps group FlutterModule to its route group class. The key follows the provider path prefix
 * FlutterModule, not the lowercase fluttermodule in the class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$fluttermodule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("FlutterModule", ARouter$$Group$$FlutterModule.class);
  }
}
