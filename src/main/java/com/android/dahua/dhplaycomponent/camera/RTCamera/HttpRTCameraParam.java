/*
 * Holds what an HTTP live stream needs: credentials, encryption with psk, link and auth options,
 * TLS, a handleKey, and httpExtInfo for the device and channel.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.HttpExtInfo;

/**
 * HTTP real-time settings; the same fields as DHHttpTalkParam without the URL.
 */
public class HttpRTCameraParam extends BaseCameraParam {
    private boolean isEncrypt;
    private String psk;
    private String userName;
    private String pwd;
    /**
     * sharedLinkMode, handleKey, isAuth and isTls have setters only, so they reach the player as
     * serialized fields named as here.
     */
    private int sharedLinkMode;
    private String handleKey;
    /**
     * isAuth is an int, not a boolean, and setIsAuth stores whatever number it is given.
     */
    private int isAuth;
    private boolean isTls;
    /**
     * Null until setHttpExtInfo is called; the getter returns the stored object, so edits to it
     * show in this camera.
     */
    private HttpExtInfo httpExtInfo;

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

    public void setSharedLinkMode(int sharedLinkMode) {
        this.sharedLinkMode = sharedLinkMode;
    }

    public void setHandleKey(String handleKey) {
        this.handleKey = handleKey;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public void setTls(boolean isTls) {
        this.isTls = isTls;
    }

    public HttpExtInfo getHttpExtInfo() {
        return httpExtInfo;
    }

    public void setHttpExtInfo(HttpExtInfo httpExtInfo) {
        this.httpExtInfo = httpExtInfo;
    }
}
