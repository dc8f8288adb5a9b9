/*
 * Declares a routed provider that supplies the scan fragment for adding devices.
 */
package com.mm.android.unifiedapimodule.commonApi;

import android.support.v4.app.Fragment;

import com.mm.android.mobilecommon.base.IBaseProvider;

public interface IDMSSAddDeviceCompatible extends IBaseProvider {
    Fragment getAddScanFragment();
}
