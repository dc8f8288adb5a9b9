/*
 * Declares a routed provider of device-area fragments and activity classes for DMSS screens.
 */
package com.mm.android.unifiedapimodule.commonApi;

import android.support.v4.app.Fragment;

import com.mm.android.mobilecommon.base.IBaseProvider;

import java.util.ArrayList;
import java.util.HashMap;

public interface IDMSSDeviceCompatible extends IBaseProvider {
    Fragment getDeviceListFragment();

    int getTimezoneLayout();

    Class getSummerTimeActivityClass();

    Fragment getGatewayPartFragment();

    Fragment getGatewayFragment();

    Fragment getAccessControlFragment();

    boolean isAlarmBoxFragment(Fragment mDeviceMangerFragment);

    Fragment getAlarmboxFragment();

    Fragment getSolarSettingFragment();

    Fragment getSolarSystemFragment();

    Fragment getSolarDetailFragment();

    /**
     * Hands back a HashMap keyed by String with ArrayList<Integer> values, so callers look up one
     * list per key.
     */
    HashMap<String, ArrayList<Integer>> getPushMaps();
}
