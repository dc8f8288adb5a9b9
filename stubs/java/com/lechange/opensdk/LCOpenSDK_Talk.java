// Stand-in for the open SDK's talker: opens a talk described by JSON and reports its result the way
// the SDK's talk types do (RTSP "4"/0, device "0"/3, HTTP "1000"/5); no sound is captured or played.
package com.lechange.opensdk;

import android.os.Handler;
import android.os.Looper;

public class LCOpenSDK_Talk {
    private LCOpenSDK_TalkerListener mListener;
    private boolean mTalking;

    public void setListener(LCOpenSDK_TalkerListener listener) {
        mListener = listener;
    }

    public int playTalkWithJsonString(String talkJson) {
        if (talkJson == null || talkJson.isEmpty()) {
            report("-1", 0);
            return -1;
        }
        mTalking = true;
        if (talkJson.contains("DirectTalk")) {
            report("0", 3);
        } else if (talkJson.contains("DHHttpTalk")) {
            report("1000", 5);
        } else {
            report("4", 0);
        }
        return 0;
    }

    public void playTalk(String token, String deviceID, String encryptKey) {
        mTalking = true;
        report("4", 0);
    }

    private void report(final String error, final int type) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onTalkResult(error, type);
                }
            }
        });
    }

    public void stopTalk() {
        mTalking = false;
    }

    public int startSampleAudio() {
        return mTalking ? 0 : -1;
    }

    public int stopSampleAudio() {
        return 0;
    }

    public int playSound() {
        return mTalking ? 0 : -1;
    }

    public int stopSound() {
        return 0;
    }

    /** No native audio-receive callback exists here. */
    public long getRecvAudioCallBack() {
        return 0;
    }

    public boolean isOptHandleOK(String handleKey) {
        return mTalking;
    }
}
