/*
 * Declares a contract in which wifiOperateAsync takes no parameters, while the View exposes getPwd
 * for a password string and receives a CurWifiInfo on success.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface DeviceWifiPwdConstract {
    interface View extends IBaseView {

        public String getPwd();

        public void updateCurInfo(String ssid);

        public void configSuccess(CurWifiInfo curInfo);
    }

    interface Presenter extends IBasePresenter {

        public void wifiOperateAsync();
    }
}
