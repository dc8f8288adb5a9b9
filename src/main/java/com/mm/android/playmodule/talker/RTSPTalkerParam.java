/*
 * Settings for an RTSP talk session: the stream URL, an encryption switch with its psk, login name
 * and password, and device details in an RTSPExtInfo. Values are stored exactly as given, with no
 * validation.
 */
package com.mm.android.playmodule.talker;

public class RTSPTalkerParam {
    private String rtspURL;
    private boolean isEncrypt;
    private String psk;
    /**
     * Same type as the httpExtInfo in DHHttpTalkerParam, so one RTSPExtInfo instance can serve
     * either kind of session.
     */
    private RTSPExtInfo rtspExtInfo;
    private String userName;
    private String pwd;

    public String getRtspURL() {
        return rtspURL;
    }

    public void setRtspURL(String rtspURL) {
        this.rtspURL = rtspURL;
    }

    public boolean isEncrypt() {
        return isEncrypt;
    }

    public void setEncrypt(boolean encrypt) {
        isEncrypt = encrypt;
    }

    public String getPsk() {
        return psk;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public RTSPExtInfo getRtspExtInfo() {
        return rtspExtInfo;
    }

    public void setRtspExtInfo(RTSPExtInfo rtspExtInfo) {
        this.rtspExtInfo = rtspExtInfo;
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
}
