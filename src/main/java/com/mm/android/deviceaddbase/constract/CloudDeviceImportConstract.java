/*
 * Pairs a DDNS account presenter with a view. The presenter covers login, password recovery and
 * change, registration, and the stored name, password and device type. The view supplies the typed
 * credentials and the auto-login choice and shows the results.
 */
package com.mm.android.deviceaddbase.constract;

import android.content.Intent;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface CloudDeviceImportConstract {
    interface Presenter extends IBasePresenter {
        void initData();
        void loginDDNS();
        boolean getAutoLogin();
        void findPassword();
        void goRegisiter();
        boolean getAccountManager();
        boolean getIsLogin();
        void setDDNSDeviceType(int deviceType);
        int getDDNSDeviceType();
        String getDDNSName();
        String getDDNSPassword();
        void modifyPassword();
    }

    interface View extends IBaseView {
        boolean isFragmentVisible();
        String getUserName();
        String getPassword();
        boolean getAutoChecked();
        void finishFragment();
        void updateUI();
        /**
         * Receives an already built Intent to launch.
         */
        void goUrl(Intent intent);
        void updateLoginErrorTip(int type);
    }

}
