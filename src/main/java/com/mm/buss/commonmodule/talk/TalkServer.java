/*
 * Holds the single active audio talk. startTalk builds a DeviceTalkTarget from the TalkInParam,
 * creates a new AudioTalker, and applies the denoise setting from shared preferences. It then
 * starts talking and audio sampling. stopTalk stops that talker and releases the device login, and
 * the sound and sample helpers act on whichever talker was created last. stopTalk checks and
 * zeroes the login handle saved by startTalk, so a stop with no prior start does nothing and
 * returns true.
 */
package com.mm.buss.commonmodule.talk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.audiotalk.AudioTalker;
import com.mm.audiotalk.target.DeviceTalkTarget;

import java.util.ArrayList;
import java.util.List;

public class TalkServer {

    /**
     * Twelve 16-bit formats, built in the constructor: G711A, G711U and PCM, each at 8000, 8192,
     * 16000 and 48000 Hz.
     */
    private List<AudioFormat> mLocalSupportedList = new ArrayList<AudioFormat>();
    

    private static byte[] mInstanceLock = new byte[0];

    /**
     * Created eagerly when the class loads; instance() just returns it.
     */
    private static TalkServer mTalkManager = new TalkServer();

    /**
     * The same LoginHandle object that the start task passed in. stopTalk zeroes its handle field
     * in place, so any other holder of that object sees the zero too.
     */
    private LoginHandle mLoginHandle;

    /**
     * Replaced by every startTalk call. The helper methods below do nothing while it is null.
     */
    private AudioTalker mAudioTalker;

    private static final String TAG = "TalkManager";

    public static TalkServer instance() {
        return mTalkManager;
    }

    private TalkServer() {
        // 添加本地所支持的录音格式
        mLocalSupportedList.add(new AudioFormat(AudioFormat.AT_ENCODE_FORMAT_G711A,
                AudioFormat.AT_BITRATE_16000, AudioFormat.AT_DEPTH_16));
        mLocalSupportedList.add(new AudioFormat(AudioFormat.AT_ENCODE_FORMAT_G711A,
                AudioFormat.AT_BITRATE_8000, AudioFormat.AT_DEPTH_16));
        mLocalSupportedList.add(new AudioFormat(AudioFormat.AT_ENCODE_FORMAT_G711U,
                AudioFormat.AT_BITRATE_16000, AudioFormat.AT_DEPTH_16));
        mLocalSupportedList.add(new AudioFormat(AudioFormat.AT_ENCODE_FORMAT_G711U,
                AudioFormat.AT_BITRATE_8000, AudioFormat.AT_DEPTH_16));
        mLocalSupportedList.add(new AudioFormat(AudioFormat.AT_ENCODE_FORMAT_PCM,
                AudioFormat.AT_BITRATE_16000, AudioFormat.AT_DEPTH_16));
        mLocalSupportedList.add(new AudioFormat(AudioFormat.AT_ENCODE_FORMAT_PCM,
                AudioFormat.AT_BITRATE_8000, AudioFormat.AT_DEPTH_16));

        mLocalSupportedList.add(new AudioFormat(AudioFormat.AT_ENCODE_FORMAT_G711A,
                AudioFormat.AT_BITRATE_8192, AudioFormat.AT_DEPTH_16));
        mLocalSupportedList.add(new AudioFormat(AudioFormat.AT_ENCODE_FORMAT_G711U,
                AudioFormat.AT_BITRATE_8192, AudioFormat.AT_DEPTH_16));
        mLocalSupportedList.add(new AudioFormat(AudioFormat.AT_ENCODE_FORMAT_PCM,
                AudioFormat.AT_BITRATE_8192, AudioFormat.AT_DEPTH_16));
        mLocalSupportedList.add(new AudioFormat(AudioFormat.AT_ENCODE_FORMAT_G711A,
                AudioFormat.AT_BITRATE_48000, AudioFormat.AT_DEPTH_16));
        mLocalSupportedList.add(new AudioFormat(AudioFormat.AT_ENCODE_FORMAT_G711U,
                AudioFormat.AT_BITRATE_48000, AudioFormat.AT_DEPTH_16));
        mLocalSupportedList.add(new AudioFormat(AudioFormat.AT_ENCODE_FORMAT_PCM,
                AudioFormat.AT_BITRATE_48000, AudioFormat.AT_DEPTH_16));
    }

    public boolean startTalk(TalkInParam inParam, TalkOutParam outParam) {
        final DeviceTalkTarget target = new DeviceTalkTarget();

        // Saved first so that stopTalk can find it later. A null handle leaves the target's login
        // handle unset.
        mLoginHandle = inParam.loginHandle;
        
        if (mLoginHandle != null) {
            target.setLoginHandle(mLoginHandle.handle);
        }

        target.setAutoDecideParam(true);
        target.setPackType(0);

        /** 是否是通道对讲 */
        boolean isTalkWithChannel = inParam.isTalkWithChannel;
        if (isTalkWithChannel) {
            // Both the log line and the target parse mTargetID as a decimal int, so a non-numeric
            // ID throws NumberFormatException here.
            LogHelper.d("blue", "转发对讲：" + Integer.parseInt(inParam.mTargetID), null);
            target.setTalkWithChannel(true);
            target.setTalkChannel(Integer.parseInt(inParam.mTargetID));
        } else {
            target.setTalkWithChannel(false);
        }

        mAudioTalker = new AudioTalker(target);
        boolean result = false;

        LogHelper.d(TAG, "statrt call starTtalk:", null);
        
        Context context= ProviderManager.getAppProvider().getAppContext();
        SharedPreferences sp = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
        // The stored denoise level is shifted down by one. A missing value gives 5 - 1 = 4, and a
        // stored 1 gives 0.
        int mode = sp.getInt("denoise",5)-1;
        Log.d("robin_talkServer_mode",""+mode);
        mAudioTalker.setSEnhanceMode(mode);

        // Here a nonzero return means success, unlike TALK_OK. Sampling is started regardless and
        // stopped again at once when nRet is 0.
        int nRet = mAudioTalker.startTalk();
        mAudioTalker.startSampleAudio();
        LogHelper.d(TAG, "end startTalk:", null);
        if (nRet == 0) {
            mAudioTalker.stopSampleAudio();
            // 只能返回有限的错误码
            outParam.errorCode = TalkModule.TALK_FAILED;
        }else {
            outParam.errorCode = TalkModule.TALK_OK;
            result = true;
        }

        return result;
    }

    public boolean stopTalk() {
        boolean result = true;
        // Acts only when a talker exists and the saved handle is still nonzero. Otherwise it
        // returns true, so a repeated stop does nothing.
        if (mAudioTalker != null && mLoginHandle!=null
                && mLoginHandle.handle != 0) {
        	// Zeroed before stopping, so a second stop skips this block and the login is released
        	// only once.
        	mLoginHandle.handle=0;
            int nRet = mAudioTalker.stopTalk();
            LoginManager.instance().release(mLoginHandle.deviceId);
            // Only the talker's zero return marks failure; the login has already been released
            // either way.
            if (nRet == 0) {
                result = false;
            }
        }
        return result;
    }

    public void stopSound() {
        if (mAudioTalker != null) {
            mAudioTalker.stopSound();
        }
    }

    public void stopSampleAudio() {
        if (mAudioTalker != null) {
            mAudioTalker.stopSampleAudio();
        }
    }
    
    public void startSampleAudio() {
        if (mAudioTalker != null) {
            mAudioTalker.startSampleAudio();
        }
    }

    // Maps an AudioFormat encode type to the SDK talk encode type
    public int transferEncode(int encode) {
        int trfEncode = 0;
        switch (encode) {
        case AudioFormat.AT_ENCODE_FORMAT_G711A:
            trfEncode = 14;
            break;
        case AudioFormat.AT_ENCODE_FORMAT_G711U:
            trfEncode = 22;
            break;
        case AudioFormat.AT_ENCODE_FORMAT_PCM:
            trfEncode = 7;
            break;
        // Unknown encode types get the same value as PCM. For example, AT_ENCODE_FORMAT_G711U (4)
        // maps to 22.
        default:
            trfEncode = 7;
            break;
        }
        return trfEncode;
    }
    
    public LoginHandle getLoginHandle() {
        // This is null before the first startTalk, and its handle field is 0 after stopTalk.
        return mLoginHandle;
    }
}
