// Stand-in for the FingerprintIdentify library, playing the phone's fingerprint sensor: the phone has
// a sensor with one finger enrolled; the user lays that finger on the sensor once the app asks, so an
// identification that starts is answered as matched 1.5 s later (on the main thread), unless it is
// cancelled first.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint.FingerprintIdentifyListener;

public class FingerprintIdentify {
    /** How long the sensor takes to read the finger. */
    private static final long READ_MS = 1500;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPending;

    public FingerprintIdentify(Context context) {
    }

    public boolean isHardwareEnable() {
        return true;
    }

    public boolean isRegisteredFingerprint() {
        return true;
    }

    public boolean isFingerprintEnable() {
        return isHardwareEnable() && isRegisteredFingerprint();
    }

    public void startIdentify(final int maxAvailableTimes, final FingerprintIdentifyListener listener) {
        cancelIdentify();
        mPending = new Runnable() {
            @Override
            public void run() {
                mPending = null;
                listener.onSucceed();
            }
        };
        mHandler.postDelayed(mPending, READ_MS);
    }

    public void cancelIdentify() {
        if (mPending != null) {
            mHandler.removeCallbacks(mPending);
            mPending = null;
        }
    }
}
