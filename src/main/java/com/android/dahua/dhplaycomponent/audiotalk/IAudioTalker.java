/*
 * Operations of a talker: most return an int status, stopTalk and destroy return nothing, and
 * setListener takes the listener that receives talk results.
 */
package com.android.dahua.dhplaycomponent.audiotalk;

import com.lechange.opensdk.LCOpenSDK_TalkerListener;

/**
 * 对讲接口
 */
public interface IAudioTalker {
    int setListener(LCOpenSDK_TalkerListener listerner);

    int startTalk();

    void stopTalk();

    int startSampleAudio();

    int stopSampleAudio();

    int playSound();

    int stopSound();

    long getRecvAudioCallBack();

    boolean isOptHandleOK(String strHandleKey);

    void destroy();
}
