/*
 * Supplies the device module's phone-side screens and resources through an ARouter provider path,
 * so other modules can get the device list, alarm box and access control fragments without
 * depending on those classes. Each fragment getter builds a new instance on every call. The solar
 * and gateway getters return null, so callers must check for null before showing those fragments.
 * init and uninit keep no state, so the provider works in any call order.
 */
package com.mm.android.devicemodule.devicemanager_phone;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.AccessControlFragment;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxFragment;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxHelper;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.SummerTimeActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devlist.DeviceListFragment;
import com.mm.android.unifiedapimodule.commonApi.IDMSSDeviceCompatible;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ARouter uses this path string to find this IDMSSDeviceCompatible implementation at runtime.
 * Changing it breaks any lookup that still uses the old string.
 */
@Route(path = "/DMSSDeviceModule/provider/DMSSDeviceCompatibleProvider")
public class PhoneCompatible implements IDMSSDeviceCompatible {

    @Override
    public void init(Context context) {
    }

    @Override
    public void uninit() {
    }

    @Override
    public int getTimezoneLayout() {
        // This is a layout resource id, not an inflated view, so the caller inflates the timezone
        // row itself.
        return R.layout.device_module_device_settings_timezone_item;
    }

    @Override
    public Fragment getDeviceListFragment() {
        // Each call gives a new fragment, so callers must not expect to get the same instance
        // back.
        return new DeviceListFragment();
    }


    @Override
    public Fragment getAlarmboxFragment() {
        return new AlarmBoxFragment();
    }

    @Override
    public Fragment getAccessControlFragment() {
        return new AccessControlFragment();
    }

    @Override
    public boolean isAlarmBoxFragment(Fragment fragment) {
        // Because this uses instanceof, it also returns true for subclasses of AlarmBoxFragment.
        if (fragment instanceof AlarmBoxFragment) {
            return true;
        }
        return false;
    }


    @Override
    public HashMap<String, ArrayList<Integer>> getPushMaps() {
        // The map comes from AlarmBoxHelper and is not built here.
        return AlarmBoxHelper.getPushMap();
    }

    @Override
    public Fragment getSolarSystemFragment() {
        return null;
    }

    @Override
    public Fragment getSolarDetailFragment() {
        return null;
    }

    @Override
    public Fragment getSolarSettingFragment() {
        return null;
    }

    @Override
    public Fragment getGatewayFragment() {
        return null;
    }

    @Override
    public Fragment getGatewayPartFragment() {
        return null;
    }

    @Override
    public Class getSummerTimeActivityClass() {
        // This returns the activity class, not an instance, so the caller starts the activity
        // itself, for example with an Intent.
        return SummerTimeActivity.class;
    }


}
