/*
 * Holds the settings for an HTTP-based talk session as plain fields with getters and setters, for
 * DHHttpTalk to carry into its JSON. No setter checks its input, so null strings and any int
 * values are kept exactly as given.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param.inner;

import com.android.dahua.dhplaycomponent.camera.inner.HttpExtInfo;

public class DHHttpTalkParam {
    private String httpURL;
    /**
     * Reached through isEncrypt and setEncrypt; the pairing with psk is not checked, so encryption
     * can be on with a null psk.
     */
    private boolean isEncrypt;
    private String psk;
    private String userName;
    private String pwd;
    /**
     * An int whose accepted values are not checked here; zero is what an unset field holds.
     */
    private int sharedLinkMode;
    private String handleKey;
    /**
     * An int, unlike the boolean flags isEncrypt and isTls, so callers compare it themselves.
     */
    private int isAuth;
    private boolean isTls;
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

    /**
     * Returns the stored HttpExtInfo reference itself, so changes made through it show in this
     * param.
     */
    public HttpExtInfo getHttpExtInfo() {
        return httpExtInfo;
    }

    public void setHttpExtInfo(HttpExtInfo httpExtInfo) {
        this.httpExtInfo = httpExtInfo;
    }
}
