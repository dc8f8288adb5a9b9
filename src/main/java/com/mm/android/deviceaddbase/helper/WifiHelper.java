/*
 * Controls the phone's Wi-Fi: turning it on, connecting to a named hotspot through saved
 * WifiManager configurations, disconnecting, and pinning the app process's traffic to Wi-Fi.
 * connectWifi looks up a saved configuration by quoted SSID and removes it, or re-enables it if
 * removal fails. Otherwise it builds a new configuration with createWifiInfo and enables it
 * through addNetwork. bindNetwork and clearNetWork share the static sNetworkCallback, which holds
 * at most one pending Wi-Fi request, so a new bind or a clear cancels the earlier one.
 */
package com.mm.android.deviceaddbase.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.lang.reflect.Field;
import java.util.List;

public class WifiHelper {
    private static int WIFI_TYPE_NO_PASSWORD = 1;
    private static int WIFI_TYPE_WEP = 2;
    private static int WIFI_TYPE_WPA = 3;
    /**
     * Volatile because it is written both by callers of bindNetwork and clearNetWork and from
     * inside onAvailable.
     */
    private static volatile ConnectivityManager.NetworkCallback sNetworkCallback;


    public static void openWifi() {
        WifiManager mWifiManager = (WifiManager) ProviderManager.getAppProvider().getAppContext().getSystemService(Context.WIFI_SERVICE);
        // setWifiEnabled is called only when Wi-Fi is currently off.
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Method: connectWifi()
     * 手机系统连接指定的热点
     *
     * @param SSID     热点名称
     * @param passWord 热点密码
     */
    public static boolean connectWifi(String SSID, String passWord) {
        WifiManager mWifiManager = (WifiManager) ProviderManager.getAppProvider().getAppContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration tempConfig = IsExsits(SSID, mWifiManager);
        // When the old configuration cannot be removed, the method re-enables it instead of adding
        // a second one, and returns that result.
        if (tempConfig != null) {//已创建过热点配置
            boolean ret = mWifiManager.removeNetwork(tempConfig.networkId);
            if (!ret) {
                return mWifiManager.enableNetwork(tempConfig.networkId, true);
            }
        }
        // Only open or WPA configurations are built here, and an empty or null password means an
        // open network.
        int type = TextUtils.isEmpty(passWord) ? WIFI_TYPE_NO_PASSWORD : WIFI_TYPE_WPA;
        return addNetwork(createWifiInfo(SSID, passWord, type, mWifiManager), mWifiManager);


    }

    private static WifiConfiguration IsExsits(String SSID, WifiManager mWifiManager) {
        if (TextUtils.isEmpty(SSID)) {
            return null;
        }
        // Saved configurations store SSIDs in double quotes, so the name is quoted unless it
        // already starts with one, as WifiInfo SSIDs usually do. With the quotes in place, the
        // contains test on Cam1 matches a saved "Cam1" but not "MyCam1", and the first match wins.
        if (!SSID.startsWith("\"")) {
            SSID = "\"" + SSID + "\"";
        }
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        // getConfiguredNetworks can return null, which is treated as no match.
        if (existingConfigs != null) {
            for (WifiConfiguration existingConfig : existingConfigs) {
                if (existingConfig.SSID.contains(SSID)) {
                    return existingConfig;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    public static boolean addNetwork(WifiConfiguration wcg, WifiManager mWifiManager) {
        // WifiManager.addNetwork returns -1 on failure. Passing true to enableNetwork also
        // disables other saved networks so that the device moves to this one.
        int wcgID = mWifiManager.addNetwork(wcg);
        LogHelper.d("blue", "调用官方api连接热点", null);
        boolean isOK = mWifiManager.enableNetwork(wcgID, true);
        LogHelper.d("blue", "调用官方api连接热点结果：" + isOK, null);
        return isOK;
    }

    public static WifiConfiguration createWifiInfo(String SSID, String Password,
                                                   int Type, WifiManager mWifiManager) {
        WifiConfiguration config = new WifiConfiguration();
        Class<WifiConfiguration> clz = WifiConfiguration.class;
        config.SSID = "\"" + SSID + "\"";
        // Any saved configuration for this SSID is removed again, so the config added afterwards
        // is the only one under the name.
        WifiConfiguration tempConfig = IsExsits(SSID, mWifiManager);
        if (tempConfig != null) {
            mWifiManager.removeNetwork(tempConfig.networkId);
        }
        if (Type == WIFI_TYPE_NO_PASSWORD) // WIFICIPHER_NOPASS
        {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        if (Type == WIFI_TYPE_WEP) // WIFICIPHER_WEP
        {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

            int length = Password.length();
            String regex = "[0-9A-Fa-f]*";
            // WEP keys of 10, 26 or 58 hex digits are stored unquoted as raw hex. Any other key is
            // quoted so that it is read as text.
            if ((length == 10 || length == 26 || length == 58)
                    && Password.matches(regex)) {
                config.wepKeys[0] = Password;
            } else {
                config.wepKeys[0] = "\"" + Password + "\"";
            }
        }
        if (Type == WIFI_TYPE_WPA) // WIFICIPHER_WPA
        {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            // A 64-hex-digit value is used as a raw pre-shared key, and anything else is quoted as
            // a passphrase: 12345678 is stored with surrounding quotes. Password must be non-null
            // here, or matches throws NullPointerException.
            String regex = "[0-9A-Fa-f]{64}";
            if (Password.matches(regex)) {
                config.preSharedKey = Password;
            } else {
                config.preSharedKey = "\"" + Password + "\"";
            }
        }
        try {
            // Sets validatedInternetAccess by reflection when the runtime exposes it as a public
            // field. Otherwise the exception is only printed and the config is still returned.
            Field filed = clz.getField("validatedInternetAccess");
            filed.set(config, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public static WifiInfo getCurrentWifiInfo() {
        WifiManager mWifiManager = (WifiManager) ProviderManager.getAppProvider().getAppContext().getSystemService(Context.WIFI_SERVICE);
        return mWifiManager.getConnectionInfo();
    }

    public static void disconnectCurrentWifi() {
        WifiManager mWifiManager = (WifiManager) ProviderManager.getAppProvider().getAppContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = getCurrentWifiInfo();
        if (wifiInfo != null) {
            // disableNetwork and disconnect run only when the current SSID matches a saved
            // configuration.
            WifiConfiguration currentConfig = IsExsits(wifiInfo.getSSID(), mWifiManager);
            if (currentConfig != null) {
                mWifiManager.disableNetwork(currentConfig.networkId);
                mWifiManager.disconnect();
            }
        }
    }

    /**
     * 把当前进程绑定到wifi网络.
     *
     */
    public static void bindNetwork(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Nothing happens below API 21, where NetworkRequest is unavailable.
        if (Build.VERSION.SDK_INT >= 21) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            NetworkRequest request = builder.build();
            // Any earlier pending request is cancelled first, so only the newest callback can bind
            // the process.
            releaseNetworkCallback(connectivityManager);
            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onAvailable(Network network) {
                    LogHelper.d("blue", "指定系统使用wifi网络", null);
                    if (Build.VERSION.SDK_INT >= 23) {
                        // Binding to null first clears any previous binding before the Wi-Fi
                        // network is set. API 23 and above use bindProcessToNetwork, and older
                        // versions use setProcessDefaultNetwork.
                        connectivityManager.bindProcessToNetwork(null);
                        connectivityManager.bindProcessToNetwork(network);
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(null);
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                    // The shared field is cleared only while it still holds this callback, since a
                    // newer bindNetwork call may already have replaced it.
                    if (sNetworkCallback == this) {
                        sNetworkCallback = null;
                    }
                    try {
                        // The callback removes itself after the first available network, so each
                        // bindNetwork call binds at most once. The exception is caught because
                        // releaseNetworkCallback may already have unregistered it.
                        connectivityManager.unregisterNetworkCallback(this);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            };
            sNetworkCallback = callback;
            connectivityManager.requestNetwork(request, callback);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void releaseNetworkCallback(ConnectivityManager connectivityManager) {
        // The field is read and nulled before unregistering, so a concurrent onAvailable no longer
        // sees this callback as current.
        ConnectivityManager.NetworkCallback callback = sNetworkCallback;
        sNetworkCallback = null;
        if (callback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(callback);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除进程绑定的网络.
     */
    public static void clearNetWork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 21) {
            releaseNetworkCallback(connectivityManager);
        }
        // After the pending request is cancelled, the process is unbound from any network so that
        // traffic follows the system default.
        if (Build.VERSION.SDK_INT >= 23) {
            connectivityManager.bindProcessToNetwork(null);
        } else if (Build.VERSION.SDK_INT >= 21) {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
    }
}
