package com.mm.android.unifiedapimodule.commonApi;

import com.mm.android.mobilecommon.base.IBaseProvider;

/**
 * Which optional functions this build of the app offers.
 */
public interface IFuncControl extends IBaseProvider {

    boolean hasPrivateCloudFunc();
}
