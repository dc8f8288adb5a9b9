/*
 * Extends BaseCameraParam with the settings for playing a recording over HTTP: URL, encryption,
 * credentials, offset, direction and speed, sharing and handle options, TLS and extra info. Every
 * field has an unchecked getter and setter, so any value, null included, is stored as given.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.RTCamera.BaseCameraParam;
import com.android.dahua.dhplaycomponent.camera.inner.HttpExtInfo;

public class HttpPBCameraParam extends BaseCameraParam {
    private String httpURL;
    private boolean isEncrypt;
    private String psk;
    private String userName;
    private String pwd;
    /**
     * offsetTime and speed are plain ints with no unit or range enforced; zero is what an unset
     * field holds.
     */
    private int offsetTime;
    private int sharedLinkMode;
    /**
     * Read through isReverse and written through setReverse; false until set.
     */
    private boolean isReverse;
    private int speed;
    private String handleKey;
    /**
     * An int, unlike the boolean isEncrypt and isTls, so callers compare it themselves.
     */
    private int isAuth;
    private boolean isTls;
    /**
     * Stored and returned by reference, so changes made through the returned HttpExtInfo show in
     * this param.
     */
    private HttpExtInfo httpExtInfo;

    public String getHttpURL() {
        return httpURL;
    }

    public void setHttpURL(String httpURL) {
        this.httpURL = httpURL;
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

    public int getOffsetTime() {
        return offsetTime;
    }

    public void setOffsetTime(int offsetTime) {
        this.offsetTime = offsetTime;
    }

    public boolean isReverse() {
        return isReverse;
    }

    public void setReverse(boolean reverse) {
        isReverse = reverse;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getSharedLinkMode() {
        return sharedLinkMode;
    }

    public void setSharedLinkMode(int sharedLinkMode) {
        this.sharedLinkMode = sharedLinkMode;
    }

    public String getHandleKey() {
        return handleKey;
    }

    public void setHandleKey(String handleKey) {
        this.handleKey = handleKey;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public boolean isTls() {
        return isTls;
    }

    public void setTls(boolean tls) {
        isTls = tls;
    }

    public HttpExtInfo getHttpExtInfo() {
        return httpExtInfo;
    }

    public void setHttpExtInfo(HttpExtInfo httpExtInfo) {
        this.httpExtInfo = httpExtInfo;
    }
}
