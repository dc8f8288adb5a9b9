/*
 * Declares the routed entry that opens device adding from a Context and a target id.
 */
package com.mm.android.unifiedapimodule.commonApi;

import android.content.Context;

import com.mm.android.mobilecommon.base.IBaseProvider;

public interface IDMSSDeviceAdd extends IBaseProvider {
    void goAddDeviceActivity(Context trans, int targetId);
}
