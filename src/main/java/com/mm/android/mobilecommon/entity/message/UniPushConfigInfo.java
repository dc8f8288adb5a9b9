/*
 * Holds push-notification settings: a receiveTime list, an int status, and language, sound, time
 * format and timezone offset. Only receiveTime and status have getters.
 */
package com.mm.android.mobilecommon.entity.message;

public class UniPushConfigInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The list is stored by reference, so the caller's later edits show through.
     */
    private java.util.List<String> receiveTime;
    private int status;
    private String language;
    private String sound;
    private String timeFormat;
    /**
     * Left at 0 when never set, which cannot be told apart from a real zero offset.
     */
    private int timezoneOffset;

    public java.util.List<String> getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(java.util.List<String> receiveTime) {
        this.receiveTime = receiveTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }
}
