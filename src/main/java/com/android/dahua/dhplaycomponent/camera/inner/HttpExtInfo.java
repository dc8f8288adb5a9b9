/*
 * Identifies the stream by deviceSN, channelId and streamType, the three fields with getters;
 * useRep, isForceMts, beginTime, endTime and fileId are set-only and reach the player only through
 * serialization.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

/**
 * Device, channel, stream and record data that an HTTP camera or talk carries to the player.
 */
public class HttpExtInfo {
    private String deviceSN;
    private int channelId;
    private int streamType;
    private boolean useRep;
    private boolean isForceMts;
    /**
     * beginTime and endTime are stored as given, with no check on their order.
     */
    private int beginTime;
    private int endTime;
    private String fileId;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setUseRep(boolean useRep) {
        this.useRep = useRep;
    }

    /**
     * The setter is setIsForceMts here but setForceMts in RtspExtInfo; both write a field named
     * isForceMts.
     */
    public void setIsForceMts(boolean isForceMts) {
        this.isForceMts = isForceMts;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
