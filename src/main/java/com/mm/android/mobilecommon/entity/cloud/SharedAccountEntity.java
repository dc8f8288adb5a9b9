/*
 * Serializable pairing of a device serial with the target account and its user id, each readable
 * and writable through a getter and setter and stored exactly as given. Nothing checks that the
 * three fields agree or are non-null.
 */
package com.mm.android.mobilecommon.entity.cloud;

import java.io.Serializable;

/**
 * An account a device is shared to
 */
public class SharedAccountEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deviceSN;
    private String toAccount;
    private String userId;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
