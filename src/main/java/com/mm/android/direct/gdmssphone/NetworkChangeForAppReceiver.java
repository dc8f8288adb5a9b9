package com.mm.android.direct.gdmssphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mm.android.mobilecommon.utils.SendBroadcastActionUtil;

/**
 * Registered by MyApplication for the Wi-Fi and connectivity broadcasts. When the phone's network
 * type or availability changes it posts a NetworkChangeEvent with the new and the previous type.
 */
public class NetworkChangeForAppReceiver extends BroadcastReceiver {
    private String mLastNetworkType = "";
    private boolean mLastAvailable;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        String typeName = available ? info.getTypeName() : "";
        if (available != mLastAvailable || !typeName.equals(mLastNetworkType)) {
            SendBroadcastActionUtil.sendNetworkChangeNotifyAction(available, mLastNetworkType, typeName);
            mLastNetworkType = typeName;
            mLastAvailable = available;
        }
    }
}
