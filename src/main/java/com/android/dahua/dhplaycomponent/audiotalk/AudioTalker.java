/*
 * Drives one audio talk session through an LCOpenSDK_Talk engine, which the constructor creates
 * together with the JSON text that the given AudioBaseTalk produces. Each method first checks that
 * the engine still exists and then forwards to it. If destroy has already run, methods return -1,
 * 0 or false instead. Only startTalk reads the stored JSON, and it chooses between a token-based
 * start and a start from the whole JSON text.
 */
package com.android.dahua.dhplaycomponent.audiotalk;

import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.velvara.logmodule.LogHelperEx;
import com.lechange.opensdk.LCOpenSDK_Talk;
import com.lechange.opensdk.LCOpenSDK_TalkerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioTalker implements IAudioTalker {
    /**
     * Captured once in the constructor, so later changes to the AudioBaseTalk object never reach
     * startTalk; destroy sets it to null.
     */
    private String audioTalkJsonString;

    private LCOpenSDK_Talk audioTalker = null;
    /**
     * A null talk throws NullPointerException at toJsonString, after the engine has already been
     * created.
     */
    public AudioTalker(AudioBaseTalk talk){
        audioTalker = new LCOpenSDK_Talk();
        audioTalkJsonString = talk.toJsonString();
    }

    @Override
    public int setListener(LCOpenSDK_TalkerListener listerner) {
        // Int results use -1 when the engine is gone and 0 once the call was passed on.
        int ret = -1;
        if(audioTalker == null){
            return ret;
        }
        audioTalker.setListener(listerner);
        ret = 0;
        return ret;
    }

    @Override
    public int startTalk() {
        int ret = -1;
        if(audioTalker == null){
            return ret;
        }

        // The substring test matches LCOpenTalk anywhere in the text. For example,
        // {"LCOpenTalk":{"token":"t","deviceID":"d","encryptKey":"k"}} takes the token path, while
        // any other JSON goes to playTalkWithJsonString unchanged.
        if(TextUtils.isEmpty(audioTalkJsonString) == false && audioTalkJsonString.contains("LCOpenTalk")) {
            try {
                JSONObject jsonObject = new JSONObject(audioTalkJsonString);
                // optString returns the nested object's JSON text, which is parsed a second time;
                // a missing token, deviceID or encryptKey becomes an empty string, not an error.
                String jsonContentString = jsonObject.optString("LCOpenTalk");
                JSONObject jsonContentObject = new JSONObject(jsonContentString);
                String _token = jsonContentObject.optString("token");
                String _deviceID = jsonContentObject.optString("deviceID");
                String _encryptKey = jsonContentObject.optString("encryptKey");
                audioTalker.playTalk(_token, _deviceID, _encryptKey);
                ret = 0;
            } catch (JSONException jSONexception) {
                jSONexception.printStackTrace();
            }
        }
        else {
            // Here the engine's own return value becomes the result, unlike the token path, which
            // sets 0 itself.
            ret = audioTalker.playTalkWithJsonString(audioTalkJsonString);
        }
        LogHelperEx.d("26499", "startTalk ret:" + ret);
        return ret;
    }

    @Override
    public void stopTalk() {
        if(audioTalker == null){
            return;
        }

        audioTalker.stopTalk();
    }

    @Override
    public int stopSound() {
        int ret = -1;
        if(audioTalker == null){
            return ret;
        }
        ret = audioTalker.stopSound();
        return ret;
    }

    @Override
    public int playSound() {
        int ret = -1;
        if(audioTalker == null){
            return ret;
        }

        ret = audioTalker.playSound();
        LogHelperEx.d("26499", "playSound ret:" + ret);
        return ret;
    }

    @Override
    public int startSampleAudio() {
        int ret = -1;
        if(audioTalker == null){
            return ret;
        }

        ret = audioTalker.startSampleAudio();
        LogHelperEx.d("26499", "startSampleAudio ret:" + ret);
        return ret;
    }

    @Override
    public int stopSampleAudio() {
        int ret = -1;
        if(audioTalker == null){
            return ret;
        }

        ret = audioTalker.stopSampleAudio();
        return ret;
    }

    @Override
    public void destroy() {
        if(audioTalker == null){
            return;
        }

        // Only drops both references; stopTalk is not invoked, so every later call returns its
        // failure value.
        audioTalkJsonString = null;
        audioTalker = null;
    }

    @Override
    public long getRecvAudioCallBack() {
        long ret = 0;
        if(audioTalker == null){
            return ret;
        }

        ret = audioTalker.getRecvAudioCallBack();
        return ret;
    }

    @Override
    public boolean isOptHandleOK(String strHandleKey) {
        boolean ret = false;
        if(audioTalker == null){
            return ret;
        }

        ret = audioTalker.isOptHandleOK(strHandleKey);
        return ret;
    }
}
