/*
 * Registers the device module's service implementations: loadInto puts one RouteMeta per service
 * into the given map, keyed by the fully qualified interface name, so a lookup by that interface
 * name finds the class given here. Every path begins with DMSSDeviceModule, a group that
 * Root$$deviceModule maps to its group class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.mm.android.devicemodule.devicebase.provider.DeviceProvider;
import com.mm.android.devicemodule.devicebase.provider.VideoEncryptionProvider;
import com.mm.android.devicemodule.devicemanager_phone.PhoneCompatible;

import java.util.Map;

public class ARouter$$Providers$$deviceModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // RouteMeta.build takes the type, destination class, path, group, parameter types, priority
    // and extra, and here the group always equals the path's first segment. Map.put replaces any
    // earlier entry under the same key.
    providers.put("com.mm.android.unifiedapimodule.commonApi.IDMSSDeviceCompatible", RouteMeta.build(RouteType.PROVIDER, PhoneCompatible.class, "/DMSSDeviceModule/provider/DMSSDeviceCompatibleProvider", "DMSSDeviceModule", null, -1, -2147483648));
    providers.put("com.mm.android.unifiedapimodule.commonApi.IDMSSDeviceFun", RouteMeta.build(RouteType.PROVIDER, DeviceProvider.class, "/DMSSDeviceModule/provider/DMSSDeviceFunProvider", "DMSSDeviceModule", null, -1, -2147483648));
    providers.put("com.mm.android.unifiedapimodule.videoencryption.IVideoEncryption", RouteMeta.build(RouteType.PROVIDER, VideoEncryptionProvider.class, "/DMSSDeviceModule/provider/DMSSVideoEncryProvider", "DMSSDeviceModule", null, -1, -2147483648));
  }
}
