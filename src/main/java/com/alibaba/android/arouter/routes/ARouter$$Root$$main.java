/*
 * Maps five group names to their route group classes. MainModule, apiModule, commonModule and
 * playModule are exactly the groups used by the provider paths in Providers$$main.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$main implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("MainModule", ARouter$$Group$$MainModule.class);
    routes.put("apiModule", ARouter$$Group$$apiModule.class);
    routes.put("commonModule", ARouter$$Group$$commonModule.class);
    routes.put("playModule", ARouter$$Group$$playModule.class);
    // the sign-up page's terms link (UserVerificationStep1Fragment.goProtocolActivity)
    routes.put("app", ARouter$$Group$$app.class);
  }
}
