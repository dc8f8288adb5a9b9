/*
 * Declares a routed provider of device list, access control and alarm control fragments, each
 * built from a Bundle, plus the summer time activity class.
 */
package com.mm.android.unifiedapimodule.commonApi;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mm.android.mobilecommon.base.IBaseProvider;

public interface IDMSSDeviceFun extends IBaseProvider {
    Fragment getDeviceListFragment(Bundle arguments);

    Fragment getAccessControlFragment(Bundle trans);

    Fragment getAlarmControlFragment(Bundle trans);

    Class getSummerTimeActivityClass();
}
