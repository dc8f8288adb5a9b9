/*
 * Plain value holder for an HTTP talk session, carrying the connection address, credentials,
 * encryption and TLS switches, shared-link and auth settings, and device details in an
 * RTSPExtInfo. Each field has a matching getter and setter that store values as given, with no
 * checks. Unset strings therefore stay null, ints 0 and booleans false.
 */
package com.mm.android.playmodule.talker;

public class DHHttpTalkerParam {
    private String httpURL;
    private String userName;
    private String pwd;
    private boolean isEncrypt;
    private String psk;
    private int sharedLinkMode;
    private String handleKey;
    /**
     * Stored as an int rather than a boolean, so any value the caller sets is kept unchanged.
     */
    private int isAuth;
    private boolean isTls;
    /**
     * Reuses the RTSPExtInfo type for device details; the getter returns the same reference the
     * setter received.
     */
    private RTSPExtInfo httpExtInfo;

    public String getHttpURL() {
        return httpURL;
    }

    public void setHttpURL(String httpURL) {
        this.httpURL = httpURL;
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

    public RTSPExtInfo getHttpExtInfo() {
        return httpExtInfo;
    }

    public void setHttpExtInfo(RTSPExtInfo httpExtInfo) {
        this.httpExtInfo = httpExtInfo;
    }
}
