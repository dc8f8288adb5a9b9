/*
 * Binds the app to the current Wi-Fi network at creation when that network appears to be the
 * hotspot of the device being added. onCreate compares the SSID from getCurrentWifiInfo with the
 * serial number held in the shared add-device info, and calls WifiHelper.bindNetwork on a match.
 */
package com.mm.android.deviceaddbase.view;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Bundle;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.helper.WifiHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.utils.NetWorkHelper;

/**
 *
 * @Description: 进入继承SoftAPBaseFragment的界面时，若当前连接的是设备热点，则自动绑定该网络
 */

public abstract class SoftAPBaseFragment<T extends IBasePresenter> extends BaseMvpFragment<T>{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity()!=null){
            String mCurrentSsid = getCurrentWifiInfo(getActivity());
            String mSsid = AddDeviceModel.getAddDeviceInfo().getSn();
            LogHelper.d("blue", "softapbase current ssid = " + mCurrentSsid + ", ssid = " + mSsid, null);
            // This is a substring test, not equality, so an SSID that only contains the serial
            // still matches, including the double-quoted form that WifiInfo.getSSID returns. A
            // null on either side skips binding.
            if (mCurrentSsid != null && mSsid != null && mCurrentSsid.contains(mSsid)) {
                LogHelper.d("blue", "softapbase bindnetwork", null);
                WifiHelper.bindNetwork(getActivity());
            }
        }
    }

    public String getCurrentWifiInfo(Context context) {
        String mCurrentSsid = null;
        boolean isWifiConnected = NetWorkHelper.isWifiNetworkAvailable(context);
        WifiInfo currentWifiInfo = WifiHelper.getCurrentWifiInfo();
        // The result stays null unless Wi-Fi is reported available and the current info exists.
        if (currentWifiInfo != null&& isWifiConnected) {
            LogHelper.d("blue", "softapbase 当前热点：" + currentWifiInfo.getSSID(), null);
            mCurrentSsid = currentWifiInfo.getSSID();
        }
        return mCurrentSsid;
    }



}
