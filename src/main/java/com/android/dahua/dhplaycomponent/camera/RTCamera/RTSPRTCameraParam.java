/*
 * Carries credentials, encryption and rtspExtInfo for an RTSP live stream; unlike the playback
 * settings it has no URL, offset or speed field.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.common.RtspExtInfo;

/**
 * RTSP real-time settings.
 */
public class RTSPRTCameraParam {
    /**
     * isEncrypt is the only field without a getter; the others can be read back, and rtspExtInfo
     * is returned as the stored object.
     */
    private boolean isEncrypt;
    private String psk;
    private String userName;
    private String pwd;
    private RtspExtInfo rtspExtInfo;

    public void setEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getPsk() {
        return psk;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public RtspExtInfo getRtspExtInfo() {
        return rtspExtInfo;
    }

    public void setRtspExtInfo(RtspExtInfo rtspExtInfo) {
        this.rtspExtInfo = rtspExtInfo;
    }
}
