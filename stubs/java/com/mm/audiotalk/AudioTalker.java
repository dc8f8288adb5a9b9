// Stand-in for the talk SDK's AudioTalker: opens a talk to its target and reports the talk state; no
// sound is captured or played here.
package com.mm.audiotalk;

import android.os.Handler;
import android.os.Looper;

import com.mm.audiotalk.target.TalkTarget;

public class AudioTalker {
    private static final int STATE_READY = 4;

    private final TalkTarget mTarget;
    private ITalkerListerner mListener;
    private boolean mTalking;
    private boolean mSampling;
    private int mEnhanceMode;

    public AudioTalker(TalkTarget target) {
        mTarget = target;
    }

    public void setListener(ITalkerListerner listener) {
        mListener = listener;
    }

    public void setSEnhanceMode(int mode) {
        mEnhanceMode = mode;
    }

    /** 1 when the talk is opened (its state follows through the listener), 0 when the target cannot be reached. */
    public int startTalk() {
        if (!mTarget.isReachable()) {
            return 0;
        }
        mTalking = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mTalking && mListener != null) {
                    mListener.onTalkState(STATE_READY);
                    mListener.onTalkPlayReady();
                }
            }
        });
        return 1;
    }

    /** 1 when a talk was stopped, 0 when none was open. */
    public int stopTalk() {
        if (!mTalking) {
            return 0;
        }
        mTalking = false;
        mSampling = false;
        return 1;
    }

    public void startSampleAudio() {
        mSampling = mTalking;
    }

    public void stopSampleAudio() {
        mSampling = false;
    }

    public void stopSound() {
    }

    public void destroy() {
        stopTalk();
    }
}
