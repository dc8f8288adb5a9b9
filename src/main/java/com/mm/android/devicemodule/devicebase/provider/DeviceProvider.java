/*
 * Registered under a router path as the device-function provider, it passes each request for the
 * device-list, alarm-control or access-control fragment, or for the summer-time activity class, to
 * the compatible device provider from ProviderManager. init only stores the context, and the
 * Bundle arguments are not passed on.
 */
package com.mm.android.devicemodule.devicebase.provider;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.commonApi.IDMSSDeviceFun;

@Route(path = "/DMSSDeviceModule/provider/DMSSDeviceFunProvider")
public class DeviceProvider implements IDMSSDeviceFun {
    Context mContext;


    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void uninit() {

    }

    @Override
    public Fragment getDeviceListFragment(Bundle bundle) {
        return ProviderManager.getDMSSDeviceCompatibleProvider().getDeviceListFragment();
    }

    @Override
    public Fragment getAlarmControlFragment(Bundle bundle) {
        return ProviderManager.getDMSSDeviceCompatibleProvider().getAlarmboxFragment();
    }

    @Override
    public Class getSummerTimeActivityClass(){
        return ProviderManager.getDMSSDeviceCompatibleProvider().getSummerTimeActivityClass();
    }
    @Override
    public Fragment getAccessControlFragment(Bundle bundle) {
        return ProviderManager.getDMSSDeviceCompatibleProvider().getAccessControlFragment();
    }
}
