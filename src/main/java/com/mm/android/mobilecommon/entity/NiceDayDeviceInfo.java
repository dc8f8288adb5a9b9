/*
 * Serializable record of a device id, a channel id and a thumbnail URL, all strings filled only
 * through setters; no getters are declared, so the values leave the object only by serialization
 * or reflection.
 */
package com.mm.android.mobilecommon.entity;

public class NiceDayDeviceInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String channelId;
    private String deviceId;
    private String thumbUrl;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
