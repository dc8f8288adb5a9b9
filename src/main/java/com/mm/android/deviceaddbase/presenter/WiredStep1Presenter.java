/*
 * Checks that the phone's Wi-Fi is connected before the wired-setup step goes on, and shows a
 * no-Wi-Fi message when it is not.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mm.android.deviceaddbase.constract.WiredStep1Constract;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class WiredStep1Presenter<T extends WiredStep1Constract.View> extends BasePresenter<T>
        implements WiredStep1Constract.Presenter {

    public WiredStep1Presenter(T mView) {
        super(mView);
    }

    @Override
    public boolean checkWIFI(Context mContext) {
        boolean isWiredConnect = true;
        ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // Any state other than CONNECTED, including CONNECTING, counts as not connected and
        // returns false.
        if (wifi != NetworkInfo.State.CONNECTED) {
            mView.get().showToastInfo(R.string.smartconfig_msg_no_wifi, 0);
            isWiredConnect = false;
        }
        return isWiredConnect;
    }
}
