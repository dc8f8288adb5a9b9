/*
 * Serializable holder for the session id, token and user name of one cloud login; each field is
 * written through its own setter and starts null.
 */
package com.mm.android.mobilecommon.entity.user;

public class UniLoginInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String sessionId;
    private String token;
    private String username;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
