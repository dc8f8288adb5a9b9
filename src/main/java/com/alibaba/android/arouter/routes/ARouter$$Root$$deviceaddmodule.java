/*
 * Maps the lowercase group name deviceaddmodule to its group class. String keys are
 * case-sensitive, and this one matches the provider path in Providers$$deviceaddmodule.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$deviceaddmodule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("deviceaddmodule", ARouter$$Group$$deviceaddmodule.class);
  }
}
