/*
 * Supplies the phone's scan-based add screen through the add-device compatibility interface,
 * returning a new AddScanFragment on every request; init and uninit do no work.
 */
package com.mm.android.deviceaddphone;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.mm.android.deviceaddphone.p_scan.AddScanFragment;
import com.mm.android.unifiedapimodule.commonApi.IDMSSAddDeviceCompatible;

public class PhoneCompatible implements IDMSSAddDeviceCompatible {

    @Override
    public Fragment getAddScanFragment() {
        return AddScanFragment.newInstance();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void uninit() {

    }
}
