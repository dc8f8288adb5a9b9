/*
 * Pairs a presenter that handles an Intent of net-config settings, a restart request and a Wi-Fi
 * check with a view that navigates by an int config type.
 */
package com.mm.android.deviceaddbase.constract;

import android.content.Context;
import android.content.Intent;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface AddDeviceActivityConstract {
    interface  Presenter extends IBasePresenter {
        void handleSettingNetConfigData(Intent data);
        void handleSettingRestart();
        boolean checkWIFI(Context context);
    }

    interface  View extends IBaseView {
        void goNetConfigByType(int type);
        void popNetConfigByType(int type);
    }
}
