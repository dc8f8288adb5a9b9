/*
 * Row holder for one push subscription that ties a device and channel to a user id, a type string,
 * a numeric push type and a long period. The six-argument constructor leaves id at 0, so a new
 * item carries no row id until setId is called.
 */
package com.mm.android.mobilecommon.mm.db;

/**
 * One push subscription (table pushs)
 */
public class PushItem {

    private int id;
    private int channelId;
    private int deviceId;
    private String uid;
    private String type;
    private int pushType;
    /**
     * Long, unlike the int ids; it stays 0 with the no-argument constructor.
     */
    private long period;

    public PushItem() {
    }

    /**
     * channelId comes before deviceId; both are int, so swapping them still compiles.
     */
    public PushItem(int channelId, int deviceId, String uid, String type, int pushType, long period) {
        this.channelId = channelId;
        this.deviceId = deviceId;
        this.uid = uid;
        this.type = type;
        this.pushType = pushType;
        this.period = period;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public long getPeriod() {
        return period;
    }

    public void setPeriod(long period) {
        this.period = period;
    }
}
