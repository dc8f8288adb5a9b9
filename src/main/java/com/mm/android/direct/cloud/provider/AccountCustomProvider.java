package com.mm.android.direct.cloud.provider;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The account extension under the apiModule route. It is the same provider as the LogicModule
 * one (com.cloud.provider.AccountCustomProvider), registered under a second path.
 */
@Route(path = "/apiModule/provider/AccountCustomProvider")
public class AccountCustomProvider extends com.cloud.provider.AccountCustomProvider {
}
