/*
 * Maps the message module's two service interfaces, IMessage and IPushConfig, to their
 * implementation classes. Both are in group MessageModule, which Root$$messagemodule registers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.mm.android.messagemodule.provider.MessageProvider;
import com.mm.android.messagemodule.pushConfig.PushConfigProvider;

import java.util.Map;

public class ARouter$$Providers$$messagemodule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.mm.android.unifiedapimodule.message.IMessage", RouteMeta.build(RouteType.PROVIDER, MessageProvider.class, "/MessageModule/provider/MessageProvider", "MessageModule", null, -1, -2147483648));
    // PushConfigProvider comes from the pushConfig package rather than provider, but it shares the
    // MessageModule group and path prefix with MessageProvider.
    providers.put("com.mm.android.unifiedapimodule.message.IPushConfig", RouteMeta.build(RouteType.PROVIDER, PushConfigProvider.class, "/MessageModule/provider/PushConfigProvider", "MessageModule", null, -1, -2147483648));
  }
}
