/*
 * Combines the record query (stream, record type, time range) with loginExtInfo, which tells the
 * player how to reach the device, and the encryption settings.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.common.LoginExtInfo;

/**
 * Playback of a channel on a device logged in directly, from startTime to endTime.
 */
public class DirectPBCameraParam {
    /**
     * channelId and loginExtInfo are the only fields with getters; the others reach the player
     * only as serialized JSON keys named as here.
     */
    private int channelId;
    private int streamType;
    /**
     * Nothing ties startTime to endTime; a range where endTime comes before startTime is stored
     * and passed on unchanged.
     */
    private int startTime;
    private int endTime;
    private int recordType;
    private LoginExtInfo loginExtInfo;
    private boolean isEncrypt;
    private String psk;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public LoginExtInfo getLoginExtInfo() {
        return loginExtInfo;
    }

    public void setLoginExtInfo(LoginExtInfo loginExtInfo) {
        this.loginExtInfo = loginExtInfo;
    }

    public void setEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }
}
