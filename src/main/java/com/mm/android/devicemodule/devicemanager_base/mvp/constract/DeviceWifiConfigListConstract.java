/*
 * Declares a Wi-Fi configuration contract: the Presenter loads the configuration with a Context,
 * filters scan results and runs operations on a chosen WifiInfo, and the View receives a page
 * number, the current network with a configured flag, the list, an exit request or a success
 * CurWifiInfo.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import android.content.Context;

import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

public interface DeviceWifiConfigListConstract {
    interface View extends IBaseView {
        void updateUI(int curPage);

        void updateCurWifi(String curWifi, boolean isConfiged);

        void updateWifiList(List<WifiInfo> wifiInfoList);

        public void exit();

        void configSuccess(CurWifiInfo curWifiInfo);
    }

    interface Presenter extends IBasePresenter {
        void getWifiConfigAsync(Context context);

        /**
         * Synchronous, unlike the other Presenter methods: it takes the raw list and the current
         * info and returns the list to show.
         */
        List<WifiInfo> processWifiInfos(List<WifiInfo> wifiInfos, CurWifiInfo curWifiInfo);

        void wifiOperateAsync(WifiInfo wifiInfo);

        CurWifiInfo getCurWifiInfo();

        DeviceEntity getDeviceEntity();
    }
}
