/*
 * Adds the single service mapping for device adding: the IDMSSDeviceAdd interface name resolves to
 * DeviceAddProvider under group deviceaddmodule, which is the same group name that
 * Root$$deviceaddmodule registers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.mm.android.deviceaddbase.provider.DeviceAddProvider;

import java.util.Map;

public class ARouter$$Providers$$deviceaddmodule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.mm.android.unifiedapimodule.commonApi.IDMSSDeviceAdd", RouteMeta.build(RouteType.PROVIDER, DeviceAddProvider.class, "/deviceaddmodule/provider/DeviceAddProvider", "deviceaddmodule", null, -1, -2147483648));
  }
}
