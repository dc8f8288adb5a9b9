/*
 * Presents the main soft-AP step 2 screen, which shows the phone's current Wi-Fi name and a
 * device-specific error hint and then checks that the phone joined the device hotspot. While the
 * receiver set up by initReceiver stays registered, each connectivity broadcast reaches
 * onNetworkChange, which refreshes the shown SSID through updateWifi; unInitReceiver ends this.
 * next() waits two seconds, then, if the SSID contains the stored serial number, saves the gateway
 * address, binds the network and starts PreInitDispatcher. The dispatcher's result returns on
 * mHandler and chooses between init, a failure toast and step 3.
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
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.SoftAPStep2Constract;
import com.mm.android.deviceaddbase.dispatcher.PreInitDispatcher;
import com.mm.android.deviceaddbase.helper.WifiHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.broadcast.NetworkChangeReceiver;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class SoftAPStep2Presenter<T extends SoftAPStep2Constract.View> extends BasePresenter<T> implements
        SoftAPStep2Constract.Presenter, NetworkChangeReceiver.NetworkChangeListener {

    private Context mContext;
    private NetworkChangeReceiver mRececiver;
    private String mNowSSID;
    private PreInitDispatcher mDispatcher;

    /**
     * Runs on the looper of the thread that constructs the presenter. Each message dismisses the
     * dialog and clears the dispatcher before its code is examined, and codes other than 1, 2 and
     * 3 stop there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();
            mDispatcher.clearSrc();
            switch (msg.what) {
                case 1:
                    LogHelper.d("blue", "need init", null);
                    AddDeviceModel.getAddDeviceInfo().setSoftap_init(true);
                    DEVICE_NET_INFO_EX deviceNetInfoOut = (DEVICE_NET_INFO_EX) msg.obj;
                    mView.get().goInit(deviceNetInfoOut);

                    break;
                case 2:
                    mView.get().showToastInfo(R.string.device_init_search_failed, Toast.LENGTH_SHORT);

                    break;
                case 3:
                    LogHelper.d("blue", "not need init", null);
                    AddDeviceModel.getAddDeviceInfo().setSoftap_init(false);
                    mView.get().goSoftAPStep3();
                    break;
                default:
                    break;
            }
        }
    };

    public SoftAPStep2Presenter(T view, Context context) {
        super(view);
        mContext = context;
        mDispatcher = new PreInitDispatcher(mHandler);
    }

    @Override
    public void initDeviceType() {
        // The tag comes from the first test that matches. The VTO flag is only consulted for types
        // outside the DB, L26 and C26 groups, and anything unmatched falls back to "Other".
        String deviceType = AddDeviceModel.getAddDeviceInfo().getDeviceType();
        if (deviceType.contains(AddDeviceModel.DB) || deviceType.contains(AddDeviceModel.DOORBELL)) {
            mView.get().updateErrorTip("DB");
        } else if (deviceType.contains(AddDeviceModel.L26) || deviceType.contains(AddDeviceModel.CODE_IPC_L26)) {
            mView.get().updateErrorTip("L26");
        } else if (deviceType.contains(AddDeviceModel.C26) || deviceType.contains(AddDeviceModel.CODE_IPC_C26E) || deviceType.contains(AddDeviceModel.CODE_ADC2W)) {
            mView.get().updateErrorTip("C26");
        } else if (AddDeviceModel.getAddDeviceInfo().getIsVto()) {
            mView.get().updateErrorTip("VTO");
        } else if (deviceType.contains(AddDeviceModel.ALARMBOX)) {
            mView.get().updateErrorTip("ALARMBOX");
        } else if (deviceType.contains(AddDeviceModel.DS)) {
            mView.get().updateErrorTip("DS");
        } else {
            mView.get().updateErrorTip("Other");
        }
    }

    @Override
    public void initReceiver(Context context) {
        mRececiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Only CONNECTIVITY_ACTION is filtered, so each network connect or disconnect broadcast
        // triggers onNetworkChange and a fresh updateWifi.
        context.registerReceiver(mRececiver, filter);
        mRececiver.setNetworkChangeListener(this);
    }

    @Override
    public void unInitReceiver(Context context) {
        // With a null context nothing is unregistered and the listener stays attached.
        if (context != null) {
            context.unregisterReceiver(mRececiver);
            mRececiver.setNetworkChangeListener(null);
        }
    }

    @Override
    public void updateWifi() {
        // Android 8.1 and later hide the SSID from apps while location is off, so the user gets a
        // toast when GPS is disabled; the SSID lookup below still runs.
        if (Build.VERSION.SDK_INT >= 27) // Android 8.1
        {
            LocationManager locationManager
                    = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gps) {
                mView.get().showToastInfo(R.string.add_device_gps_tips, Toast.LENGTH_SHORT);
            }
        }

        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ap = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = ap.getState();
        // This placeholder is written early when Wi-Fi is not connected, but the SSID check below
        // always writes the text again, so the SSID decides what is finally shown.
        if (wifi != NetworkInfo.State.CONNECTED) {
            mView.get().updateWifiText(mContext.getString(R.string.device_soft_ap_step2_no_wifi_state));
        }
        WifiManager mWifiManager = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = mWifiManager.getConnectionInfo();
        mNowSSID = "";
        if (info != null) {
            String ssidTmp = info.getSSID();
            // getSSID wraps UTF-8 names in double quotes and returns "<unknown ssid>" when the
            // name is unavailable. Both cases are normalised, so an empty mNowSSID means no usable
            // name.
            mNowSSID = ssidTmp.replaceAll("\"", "");
        }
        if (mNowSSID.equals("<unknown ssid>")) {
            mNowSSID = "";
        }

        if ("".equals(mNowSSID)) {
            mView.get().updateWifiText(mContext.getString(R.string.device_soft_ap_step2_no_wifi_state));
        } else {
            mView.get().updateWifiText(mNowSSID);
        }
    }

    @Override
    public void next() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog closes before the hotspot test, so a mismatch ends silently. On a
                // match, the dispatcher's reply on mHandler closes it again.
                mView.get().hideProgressDialog();
                if (isConnectedDevHot()) {
                    AddDeviceModel.getAddDeviceInfo().setSoftap_ip(getIp());
                    WifiHelper.bindNetwork(mContext);
                    mDispatcher.handleEverInit();
                }
            }
        }, 2 * 1000);
    }

    private boolean isConnectedDevHot() {
        WifiInfo info = WifiHelper.getCurrentWifiInfo();
        if (info == null) {
            return false;
        } else {
            // Substring match on the serial, so the quotes from getSSID do not affect it.
            return info.getSSID().contains(AddDeviceModel.getAddDeviceInfo().getSn());
        }
    }

    @Override
    public void onNetworkChange() {
        updateWifi();
    }

    public String getIp() {
        WifiManager mWifiManager = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        String ipStr;
        if (mWifiManager.getDhcpInfo() == null) {
            ipStr = "";
        } else {
            long ip = mWifiManager.getDhcpInfo().gateway;
            StringBuffer buffer = new StringBuffer();
            buffer.append(String.valueOf((int) ((ip & 0xff))));
            buffer.append('.');
            buffer.append(String.valueOf((int) ((ip >> 8 & 0xff))));
            buffer.append('.');
            buffer.append(String.valueOf((int) ((ip >> 16 & 0xff))));
            buffer.append('.');
            buffer.append(String.valueOf((int) ((ip >> 24 & 0xff))));
            ipStr = buffer.toString();
        }

        return ipStr;
    }
}
