/*
 * Watches Wi-Fi network state broadcasts and, after a disconnection, binds the app's networking to
 * the newly joined Wi-Fi when its SSID contains the serial number held in AddDeviceModel. init
 * registers the receiver and must come before unInit, which unregisters it and clears any binding
 * through WifiHelper. onReceive clears the binding on every DISCONNECTED event, and
 * getCurrentWifiInfo supplies the SSID it compares.
 */
package com.mm.android.deviceaddbase.dispatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.helper.WifiHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.mobilecommon.utils.NetWorkHelper;

public class BindWifiDispatcher extends BroadcastReceiver {

    private Context mContext;
    /**
     * Set on the first DISCONNECTED event and never cleared, so every later CONNECTED event is
     * checked against the serial number.
     */
    private boolean mIsChangeWifi = false;

    public BindWifiDispatcher(Context context) {
        mContext = context;
    }

    public void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mContext.registerReceiver(this, filter);
    }

    public void unInit() {
        // unregisterReceiver throws IllegalArgumentException if init was not called first or if
        // unInit runs twice.
        mContext.unregisterReceiver(this);
        WifiHelper.clearNetWork(mContext);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                // Any other state, such as CONNECTING, falls into the mIsChangeWifi branch but
                // leads to action only when it is CONNECTED.
                if (state == NetworkInfo.State.DISCONNECTED) {
                    WifiHelper.clearNetWork(mContext);
                    mIsChangeWifi = true;
                } else if (mIsChangeWifi) {
                    if (state == NetworkInfo.State.CONNECTED) {
                        String mCurrentSsid = getCurrentWifiInfo(mContext);
                        String mSsid = AddDeviceModel.getAddDeviceInfo().getSn();
                        LogHelper.d("blue", "BindWifiDispatcher ssid = " + mCurrentSsid + ", ssid = " + mSsid, null);
                        // The device hotspot SSID contains the device serial number
                        if (null != mSsid && null != mCurrentSsid && mCurrentSsid.contains(mSsid)){
                            LogHelper.d("blue", "BindWifiDispatcher bindnetwork", null);
                            WifiHelper.bindNetwork(mContext);
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns the SSID only when Wi-Fi is reported available and WifiHelper has current info,
     * otherwise null, which makes onReceive skip binding; the SSID is used as returned, so the
     * surrounding quotes Android adds do not stop the contains check.
     */
    public String getCurrentWifiInfo(Context context) {
        String mSsid = null;
        boolean bWifi = NetWorkHelper.isWifiNetworkAvailable(context);
        WifiInfo wifiInfo = WifiHelper.getCurrentWifiInfo();
        if (null != wifiInfo && bWifi) {
            LogHelper.d("blue", "BindWifiDispatcher 当前热点：" + wifiInfo.getSSID(), null);
            mSsid = wifiInfo.getSSID();
        }
        return mSsid;
    }

}
