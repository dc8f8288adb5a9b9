/*
 * Has getters only: no setter in this class assigns any field, so each holds its default, null or
 * 0, unless filled by other means.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

/**
 * Open-platform real-time settings: access token, device, channel, key and bitrate mode.
 */
public class LCRTCameraParam {
    private String token;
    private String deviceID;
    private int channelID;
    private String encryptKey;
    private int bateMode;

    public String getToken() {
        return token;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public int getBateMode() {
        return bateMode;
    }
}
