/*
 * Keeps the second smart-config screen showing the phone's current Wi-Fi name and controls the
 * move to step 2. initReceiver registers a connectivity broadcast receiver whose callback,
 * onNetworkChange, reruns updateWifi, so the shown SSID follows network changes until
 * unInitReceiver removes it. updateWifi and next each read the Wi-Fi state through the context
 * stored at construction. next advances only when Wi-Fi is connected; otherwise checkWIFI shows a
 * no-Wi-Fi toast and the screen stays put.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.mm.android.deviceaddbase.constract.SmartConfigStep1Constract;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.broadcast.NetworkChangeReceiver;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class SmartConfigStep1Presenter<T extends SmartConfigStep1Constract.View> extends BasePresenter<T> implements SmartConfigStep1Constract.Presenter, NetworkChangeReceiver.NetworkChangeListener {

    /**
     * Context saved at construction and used for system services by updateWifi and checkWIFI; the
     * receiver methods use their own context argument instead.
     */
    private Context mContext;

    private NetworkChangeReceiver mRececiver;

    private String mNowSSID;

    public SmartConfigStep1Presenter(T view, Context context) {
        super(view);
        mContext = context;
    }

    @Override
    public void initReceiver(Context context) {
        mRececiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mRececiver, intentFilter);
        mRececiver.setNetworkChangeListener(this);
    }

    @Override
    public void unInitReceiver(Context context) {
        if(context != null) {
            context.unregisterReceiver(mRececiver);
            mRececiver.setNetworkChangeListener(null);
        }

    }

    @Override
    public void updateWifi() {
        // On API level 27 and above, a toast asks for GPS when that provider is off, but the SSID
        // read below still runs either way.
        if (Build.VERSION.SDK_INT >= 27) {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // 检查GPS是否开启
            boolean isOK = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if(!isOK) {
                mView.get().showToastInfo(R.string.add_device_gps_tips, 0);
            }
        }

        ConnectivityManager conMan = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifi != NetworkInfo.State.CONNECTED) {
            // Empty text clears the shown name whenever Wi-Fi is not connected.
            mView.get().updateWifiText("");
        } else {
            WifiManager mWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            String nowSSID = "";
            if(wifiInfo != null){
                // Strips double quotes, because WifiInfo returns a UTF-8 SSID wrapped in them:
                // "\"Home\"" becomes Home.
                nowSSID = wifiInfo.getSSID().replaceAll("\"", "");
            }
            mView.get().updateWifiText(nowSSID);
        }
    }

    @Override
    public void next() {
        if (checkWIFI()) {
            mView.get().goStep2();
        }
    }

    @Override
    public void onNetworkChange() {
        updateWifi();
    }

    private boolean checkWIFI() {
        boolean connected = true;

        ConnectivityManager conMan = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifi != NetworkInfo.State.CONNECTED) {
            mView.get().showToastInfo(R.string.smartconfig_msg_no_wifi, 0);
            connected = false;
        }

        return connected;
    }
}
