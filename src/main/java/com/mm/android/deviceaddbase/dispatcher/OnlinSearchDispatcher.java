/*
 * Collects the devices found by an SDK device search and posts them to the handler as message 2
 * after about five seconds. startSearch posts the runnable, which starts a search on its first
 * tick; SDK callbacks arrive in invoke, which fills a map under this object's lock, and on the
 * tick where tag reaches 5 the runnable sends a copy of that map. clearSrc cancels pending ticks,
 * stops the search and resets the tick count.
 */
package com.mm.android.deviceaddbase.dispatcher;

import android.os.Handler;
import android.text.TextUtils;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.logic.utility.StringUtility;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class OnlinSearchDispatcher implements CB_fSearchDevicesCB {
    private Handler mHandler;
    private long mSearchHandle = 0;
    private int tag = 0;

    public OnlinSearchDispatcher(Handler handler) {
        mHandler = handler;
    }

    public void clearSrc() {
        tag = 0;
        mHandler.removeCallbacks(runnable);
        if (mSearchHandle != 0) {
            INetSDK.StopSearchDevices(mSearchHandle);
            mSearchHandle = 0;
        }
    }

    public void startSearch() {
        LogHelper.d("blue", "startSearch", null);
        mHandler.post(runnable);
    }

    /**
     * Keyed by serial number, or by IP when the serial is empty; clearSrc does not empty it, so a
     * later run also reports devices found in earlier runs.
     */
    private HashMap<String, DEVICE_NET_INFO_EX> result = new HashMap<>();

    @Override
    public synchronized void invoke(DEVICE_NET_INFO_EX devicNetInfoEX) {

        String sn = StringUtility.byteArray2String(devicNetInfoEX.szSerialNo);
        String ip = StringUtility.byteArray2String(devicNetInfoEX.szIP);
        LogHelper.d("blue", sn + "," + ip, null);
        try {
            String mac = new String(devicNetInfoEX.szMac, "UTF-8").trim();
            LogHelper.d("blue", "mac=" + mac, null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(sn)) {
            // A repeated serial replaces the stored entry only when the new IP has four
            // dot-separated parts, such as a.b.c.d; a first sighting is kept whatever its IP.
            if (result.containsKey(sn)) {
                if (!TextUtils.isEmpty(ip) && ip.split("\\.").length == 4) {
                    result.put(sn, devicNetInfoEX);
                }
            } else {
                result.put(sn, devicNetInfoEX);
            }
        } else {
            if (!TextUtils.isEmpty(ip) && ip.split("\\.").length == 4) {
                result.put(ip, devicNetInfoEX);
            }
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // True at tag 0, which starts the search, and at tag 5, which restarts it just before
            // the snapshot is sent, so the search keeps running until clearSrc.
            if (tag % 5 == 0) {
                if (mSearchHandle != 0) {
                    INetSDK.StopSearchDevices(mSearchHandle);
                    mSearchHandle = 0;
                }
                mSearchHandle = INetSDK.StartSearchDevices(OnlinSearchDispatcher.this);
            }
            if (tag == 5) {
                HashMap<String, DEVICE_NET_INFO_EX> snapshot;
                synchronized (OnlinSearchDispatcher.this) {
                    // Copied under the lock so invoke can keep adding while the handler reads the
                    // snapshot.
                    snapshot = new HashMap<>(result);
                }
                mHandler.obtainMessage(2, snapshot).sendToTarget();
            } else {
                tag++;
                mHandler.postDelayed(this, 1000);
            }
        }
    };
}
