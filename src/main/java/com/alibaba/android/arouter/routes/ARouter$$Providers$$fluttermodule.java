/*
 * Adds one service mapping: the IFlutterFun interface name resolves to FlutterFunProvider in group
 * FlutterModule. The path prefix matches that group name, which Root$$fluttermodule maps to its
 * route group class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.mm.android.fluttermodule.provider.FlutterFunProvider;

import java.util.Map;

public class ARouter$$Providers$$fluttermodule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.mm.android.unifiedapimodule.flutter.IFlutterFun", RouteMeta.build(RouteType.PROVIDER, FlutterFunProvider.class, "/FlutterModule/provider/FlutterFunProvider", "FlutterModule", null, -1, -2147483648));
  }
}
