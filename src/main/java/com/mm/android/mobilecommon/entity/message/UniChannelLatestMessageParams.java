/*
 * Holds the parameters for a latest-message query: one deviceId plus lists of channel ids and
 * apIds. Lists are kept by reference, not copied. apIds has no setter here.
 */
package com.mm.android.mobilecommon.entity.message;

public class UniChannelLatestMessageParams implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private java.util.List<String> apIds;
    /**
     * setChannelIds keeps the caller's list object, so later edits the caller makes to it show
     * through getChannelIds.
     */
    private java.util.List<String> channelIds;
    private String deviceId;

    public java.util.List<String> getApIds() {
        return apIds;
    }

    public java.util.List<String> getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(java.util.List<String> channelIds) {
        this.channelIds = channelIds;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
