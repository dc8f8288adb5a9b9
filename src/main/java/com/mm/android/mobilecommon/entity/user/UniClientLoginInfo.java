/*
 * Holds a client login entry, a client name and a timestamp, both strings. Neither has a getter
 * here.
 */
package com.mm.android.mobilecommon.entity.user;

public class UniClientLoginInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String clientName;
    private String timestamp;

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
