/*
 * A broadcast receiver that forwards each broadcast it gets to one optional listener, without
 * reading the intent.
 */
package com.mm.android.mobilecommon.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for connectivity changes; tells its listener each time the network changes
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkChange();
    }

    private NetworkChangeListener mListener;

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setNetworkChangeListener(NetworkChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set are dropped.
        if (mListener != null) {
            mListener.onNetworkChange();
        }
    }
}
