/*
 * Adds one service mapping: IDMSSPlayCompatible resolves to the play module's own PhoneCompatible
 * class, under group DMSSPlayModule, which is the group name Root$$playmodule registers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.mm.android.playphone.PhoneCompatible;

import java.util.Map;

public class ARouter$$Providers$$playmodule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.mm.android.unifiedapimodule.commonApi.IDMSSPlayCompatible", RouteMeta.build(RouteType.PROVIDER, PhoneCompatible.class, "/DMSSPlayModule/provider/DMSSPlayCompatibleProvider", "DMSSPlayModule", null, -1, -2147483648));
  }
}
