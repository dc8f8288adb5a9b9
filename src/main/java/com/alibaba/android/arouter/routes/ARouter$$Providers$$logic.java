/*
 * Maps two service interfaces, IAccountCustom and IDeviceCache, to classes in the
 * com.cloud.provider package under group LogicModule.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cloud.provider.AccountCustomProvider;
import com.cloud.provider.DeviceCacheProvider;

import java.util.Map;

public class ARouter$$Providers$$logic implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Providers$$main puts the same IAccountCustom key with a different AccountCustomProvider
    // class. Because put overwrites, only the entry from whichever group loads into the map last
    // remains.
    providers.put("com.mm.android.unifiedapimodule.user.IAccountCustom", RouteMeta.build(RouteType.PROVIDER, AccountCustomProvider.class, "/LogicModule/provider/AccountCustomProvider", "LogicModule", null, -1, -2147483648));
    providers.put("com.mm.android.unifiedapimodule.device.IDeviceCache", RouteMeta.build(RouteType.PROVIDER, DeviceCacheProvider.class, "/LogicModule/provider/DeviceCacheProvider", "LogicModule", null, -1, -2147483648));
  }
}
