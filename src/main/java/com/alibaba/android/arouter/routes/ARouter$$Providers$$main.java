/*
 * Registers the largest set of service implementations: twelve interface-to-class entries spread
 * over four path groups, commonModule, playModule, apiModule and MainModule. Each of these is a
 * group that Root$$main registers. loadInto only writes into the map it is given and holds no
 * state. Running it again leaves the map unchanged, since each key is always put with the same
 * fixed value.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.mm.android.direct.cloud.provider.AccountCustomProvider;
import com.mm.android.direct.cloud.provider.AppProvider;
import com.mm.android.direct.cloud.provider.ChannelCahceProvider;
import com.mm.android.direct.cloud.provider.DecodeProvider;
import com.mm.android.direct.cloud.provider.DeviceProvider;
import com.mm.android.direct.cloud.provider.P2pProvider;
import com.mm.android.direct.cloud.provider.RecordProvider;
import com.mm.android.direct.cloud.provider.UserProvider;
import com.mm.android.phone.PhoneCompatible;
import com.mm.android.provider.DMSSLocalDataProvider;
import com.mm.android.provider.DMSSMainProvider;
import com.mm.android.unifiedapimodule.evnetstatistics.StatisticsProvider;

import java.util.Map;

public class ARouter$$Providers$$main implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path's first segment always equals the group argument, so when moving a provider to
    // another group, change both together.
    providers.put("com.mm.android.unifiedapimodule.commonApi.IApp", RouteMeta.build(RouteType.PROVIDER, AppProvider.class, "/commonModule/provider/APPProvider", "commonModule", null, -1, -2147483648));
    providers.put("com.mm.android.unifiedapimodule.commonApi.IUser", RouteMeta.build(RouteType.PROVIDER, UserProvider.class, "/commonModule/provider/UserProvider", "commonModule", null, -1, -2147483648));
    providers.put("com.mm.android.unifiedapimodule.commonApi.IDecode", RouteMeta.build(RouteType.PROVIDER, DecodeProvider.class, "/playModule/provider/DecodeProvider", "playModule", null, -1, -2147483648));
    // Providers$$logic also puts this IAccountCustom key, with
    // com.cloud.provider.AccountCustomProvider. This class comes from
    // com.mm.android.direct.cloud.provider instead, and since put overwrites, only the entry from
    // the group loaded later remains.
    providers.put("com.mm.android.unifiedapimodule.user.IAccountCustom", RouteMeta.build(RouteType.PROVIDER, AccountCustomProvider.class, "/apiModule/provider/AccountCustomProvider", "apiModule", null, -1, -2147483648));
    // The key includes the interface's type argument as part of the string, so it equals only this
    // exact text and not the bare interface name. The IDevice key below works the same way.
    providers.put("com.mm.android.unifiedapimodule.channel.IChannelCache<com.mm.android.mobilecommon.entity.UniChannelInfo>", RouteMeta.build(RouteType.PROVIDER, ChannelCahceProvider.class, "/apiModule/provider/ChannelCacheProvider", "apiModule", null, -1, -2147483648));
    providers.put("com.mm.android.unifiedapimodule.device.IDevice<com.mm.android.mobilecommon.entity.UniDeviceInfo>", RouteMeta.build(RouteType.PROVIDER, DeviceProvider.class, "/apiModule/provider/DeviceProvider", "apiModule", null, -1, -2147483648));
    providers.put("com.mm.android.unifiedapimodule.commonApi.IP2p", RouteMeta.build(RouteType.PROVIDER, P2pProvider.class, "/apiModule/provider/P2PProvider", "apiModule", null, -1, -2147483648));
    providers.put("com.mm.android.unifiedapimodule.record.IRecord", RouteMeta.build(RouteType.PROVIDER, RecordProvider.class, "/apiModule/provider/RecordProvider", "apiModule", null, -1, -2147483648));
    // StatisticsProvider is imported from the unifiedapimodule package rather than a provider
    // package, yet its path places it in the apiModule group.
    providers.put("com.mm.android.unifiedapimodule.evnetstatistics.IEventStatistic", RouteMeta.build(RouteType.PROVIDER, StatisticsProvider.class, "/apiModule/provider/StatisticsProvider", "apiModule", null, -1, -2147483648));
    // PhoneCompatible here is com.mm.android.phone.PhoneCompatible. Other provider groups register
    // their own same-named classes from other packages under separate keys.
    providers.put("com.mm.android.unifiedapimodule.commonApi.IDMSSCompatible", RouteMeta.build(RouteType.PROVIDER, PhoneCompatible.class, "/MainModule/provider/DMSSCompatibleProvider", "MainModule", null, -1, -2147483648));
    providers.put("com.mm.android.unifiedapimodule.commonApi.IDMSSLocalData", RouteMeta.build(RouteType.PROVIDER, DMSSLocalDataProvider.class, "/MainModule/provider/DMSSLocalDataProvider", "MainModule", null, -1, -2147483648));
    providers.put("com.mm.android.unifiedapimodule.commonApi.IDMSSMain", RouteMeta.build(RouteType.PROVIDER, DMSSMainProvider.class, "/MainModule/provider/DMSSMainProvider", "MainModule", null, -1, -2147483648));
  }
}
