/*
 * The presenter pairs receiver init and release on a Context, refreshes Wi-Fi and advances. The
 * view shows the Wi-Fi text and opens step 2.
 */
package com.mm.android.deviceaddbase.constract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SmartConfigStep1Constract {
    interface Presenter extends IBasePresenter {
        void initReceiver(Context context);
        void unInitReceiver(Context context);
        void updateWifi();
        void next();
    }

    interface View extends IBaseView {
        void updateWifiText(String wifi);
        void goStep2();
    }
}
