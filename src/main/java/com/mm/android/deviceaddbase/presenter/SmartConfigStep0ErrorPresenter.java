/*
 * Waits for Wi-Fi after a smart-config step-0 error. initReceiver registers a
 * NetworkChangeReceiver for connectivity broadcasts with this presenter as its listener, and
 * onNetworkChange sends the view to step 1 whenever Wi-Fi is connected. unInitReceiver unregisters
 * it and must follow initReceiver, since it uses the receiver that initReceiver creates.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.SmartConfigStep0ErrorConstract;
import com.mm.android.mobilecommon.broadcast.NetworkChangeReceiver;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class SmartConfigStep0ErrorPresenter<T extends SmartConfigStep0ErrorConstract.View> extends BasePresenter<T> implements SmartConfigStep0ErrorConstract.Presenter, NetworkChangeReceiver.NetworkChangeListener {
    private Context mContext;
    private NetworkChangeReceiver mRececiver;

    public SmartConfigStep0ErrorPresenter(T view, Context context) {
        super(view);
        this.mContext = context;
    }

    public void initReceiver(Context context) {
        this.mRececiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(this.mRececiver, intentFilter);
        this.mRececiver.setNetworkChangeListener(this);
    }

    /**
     * With a null context both steps are skipped, so the receiver stays registered and keeps its
     * listener.
     */
    public void unInitReceiver(Context context) {
        if (context != null) {
            context.unregisterReceiver(this.mRececiver);
            this.mRececiver.setNetworkChangeListener(null);
        }
    }

    public void onNetworkChange() {
        // Every connectivity change re-checks Wi-Fi, so goStep1 can be called more than once.
        if (((ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            LogHelper.d("blue", "wifi connected", null);
            this.mView.get().goStep1();
        }
    }
}
