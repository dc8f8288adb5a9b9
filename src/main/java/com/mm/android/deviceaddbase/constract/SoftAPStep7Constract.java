/*
 * The contract for soft-AP step 7. The presenter is given a Context in initData, then tests the
 * connection, updates the device password and sets up the device type. The view shows the hotspot
 * name and goes to the detail screen or the step-7 error screen.
 */
package com.mm.android.deviceaddbase.constract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SoftAPStep7Constract {
    interface Presenter extends IBasePresenter {
        void initData(Context context);

        void testConnect();

        void updateDevPwd();

        void initDeviceType();
    }

    interface View extends IBaseView {
        void updateHotSpot(String SSID);

        void goDetail();

        void goStep7Error();
    }
}
