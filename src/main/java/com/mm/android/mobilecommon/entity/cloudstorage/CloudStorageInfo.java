/*
 * Serializable cloud storage state of one device channel: device id, channel id, an int status and
 * a long expireTime. status is a plain int with no mapping to named states here, and all numbers
 * default to 0.
 */
package com.mm.android.mobilecommon.entity.cloudstorage;

public class CloudStorageInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String channelId;
    private String deviceId;
    private int status;
    private long expireTime;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
