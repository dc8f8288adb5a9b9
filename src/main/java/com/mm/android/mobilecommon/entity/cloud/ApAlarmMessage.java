/*
 * Serializable alarm record: a long alarm id, the alarm time as a string, and a hasLinkage flag
 * that is false until set.
 */
package com.mm.android.mobilecommon.entity.cloud;

public class ApAlarmMessage implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private long alarmId;
    private String alarmTime;
    private boolean hasLinkage;

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setHasLinkage(boolean hasLinkage) {
        this.hasLinkage = hasLinkage;
    }
}
