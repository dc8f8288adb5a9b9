/*
 * Names the channel and stream to play live, the loginHandle and loginExtInfo used to reach the
 * device, and the encryption flag and psk.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.common.LoginExtInfo;

/**
 * Real-time stream of a channel on a device logged in directly.
 */
public class DirectRTCameraParam {
    private int channelId;
    private int streamType;
    /**
     * loginHandle has a getter but no setter; nothing in this class assigns it, so it stays null
     * unless set by other means.
     */
    private String loginHandle;
    private LoginExtInfo loginExtInfo;
    /**
     * isEncrypt and psk are set-only and reach the player only through serialization.
     */
    private boolean isEncrypt;
    private String psk;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public String getLoginHandle() {
        return loginHandle;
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
