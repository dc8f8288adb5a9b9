/*
 * Serializable result holding an access token and a valid flag. valid is false and the token null
 * until set, so a fresh instance reads as not valid.
 */
package com.mm.android.mobilecommon.entity;

public class VerifyEncryptInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String accessToken;
    private boolean valid;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
