package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mm.android.direct.gdmssphone.PrivacyActivity;

import java.util.Map;

/**
 * The app's own group: the terms page that sign-up opens is the app's consent page (privacy policy and
 * registration agreement), PrivacyActivity.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/activity/RegisterOneActivity", RouteMeta.build(RouteType.ACTIVITY, PrivacyActivity.class, "/app/activity/registeroneactivity", "app", null, -1, -2147483648));
  }
}
