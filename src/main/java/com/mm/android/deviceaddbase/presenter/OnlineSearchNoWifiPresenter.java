/*
 * Presenter for the online search's no-Wi-Fi screen; its only work is checkWifi, which reads the
 * system connectivity service each time it is called, so it reflects the current state.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mm.android.deviceaddbase.constract.OnlineSearchNoWifiConstract;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class OnlineSearchNoWifiPresenter<T extends OnlineSearchNoWifiConstract.View> extends BasePresenter<T>
        implements OnlineSearchNoWifiConstract.Presenter {

    public OnlineSearchNoWifiPresenter(T view) {
        super(view);
    }

    /**
     * True only when the Wi-Fi network is connected.
     */
    @Override
    public boolean checkWifi(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo returns null when the Wi-Fi type is not supported, which counts as not
        // connected; a network that is still connecting also yields false.
        return wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED;
    }
}
