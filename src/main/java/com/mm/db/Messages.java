/*
 * A mutable bean with a plain getter and setter per field, each setter only assigning. Being
 * Serializable, it can be written out with Java object serialization, and since no
 * serialVersionUID is declared, the default one is computed from the class.
 */
package com.mm.db;

import java.io.Serializable;

/**
 * One alarm message of the messages table (MessagesManager).
 */
public class Messages implements Serializable {
    /**
     * 0 until set; the bean assigns no ids itself.
     */
    private int id;
    private String deviceSN;
    private String deviceName;
    private String uid;
    private int channelNum;
    private String alarmType;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String alarmTime;
    /**
     * Read through getChecked, while alarmEnable uses isAlarmEnable; both start false.
     */
    private boolean checked;
    private boolean alarmEnable;
    private String means;
    /**
     * areaNo and zoneNo are ints, so an unset area or zone reads as 0.
     */
    private int areaNo;
    private int zoneNo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isAlarmEnable() {
        return alarmEnable;
    }

    public void setAlarmEnable(boolean alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    public String getMeans() {
        return means;
    }

    public void setMeans(String means) {
        this.means = means;
    }

    public int getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(int areaNo) {
        this.areaNo = areaNo;
    }

    public int getZoneNo() {
        return zoneNo;
    }

    public void setZoneNo(int zoneNo) {
        this.zoneNo = zoneNo;
    }
}
