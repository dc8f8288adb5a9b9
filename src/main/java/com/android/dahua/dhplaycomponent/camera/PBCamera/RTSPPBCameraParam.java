/*
 * Holds the URL, credentials and encryption of one RTSP playback with its start offset and speed;
 * rtspExtInfo adds device, channel and record details.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.common.RtspExtInfo;

/**
 * RTSP playback settings.
 */
public class RTSPPBCameraParam {
    /**
     * Only rtspExtInfo has a getter; the URL, credentials, offset and speed are set-only and reach
     * the player as serialized fields keyed by these names.
     */
    private String rtspURL;
    private boolean isEncrypt;
    private String psk;
    private String userName;
    private String pwd;
    private int offsetTime;
    private int speed;
    private RtspExtInfo rtspExtInfo;

    public void setRtspURL(String rtspURL) {
        this.rtspURL = rtspURL;
    }

    public void setEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setOffsetTime(int offsetTime) {
        this.offsetTime = offsetTime;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public RtspExtInfo getRtspExtInfo() {
        return rtspExtInfo;
    }

    public void setRtspExtInfo(RtspExtInfo rtspExtInfo) {
        this.rtspExtInfo = rtspExtInfo;
    }
}
