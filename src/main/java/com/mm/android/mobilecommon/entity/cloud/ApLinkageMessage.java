/*
 * Serializable linkage record tied to an alarm by alarmId: device and channel ids, a name, time
 * and token strings, a thumbnail URL and a list of picture URLs. Fields are set through setters
 * only. The picture list is stored as the reference passed in, so it may be null and later edits
 * to it show here.
 */
package com.mm.android.mobilecommon.entity.cloud;

public class ApLinkageMessage implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private long alarmId;
    private String channelId;
    private String deviceId;
    private String name;
    private java.util.List<String> picUrl;
    private String thumbUrl;
    private String time;
    private String token;

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(java.util.List<String> picUrl) {
        this.picUrl = picUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
