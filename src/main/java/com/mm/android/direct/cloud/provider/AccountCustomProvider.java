package com.mm.android.direct.cloud.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The account extension under the apiModule route. It is the same provider as the LogicModule
 * one (com.cloud.provider.AccountCustomProvider), registered under a second path; the terms and
 * privacy links of sign-up open the app's terms page (the route that sign-up's protocol page uses).
 */
@Route(path = "/apiModule/provider/AccountCustomProvider")
public class AccountCustomProvider extends com.cloud.provider.AccountCustomProvider {

    @Override
    public void goUserPolicy(Context context) {
        ARouter.getInstance().build("/app/activity/RegisterOneActivity").navigation(context);
    }

    @Override
    public void goPrivacyPolicy(Context context) {
        goUserPolicy(context);
    }
}
