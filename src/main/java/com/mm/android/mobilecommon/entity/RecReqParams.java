/*
 * Serializable parameter set for a recording request: device serial, channel, handle, time range,
 * paging counts, platform, event type, record id and token, region, stream type and a type string.
 * Values are read back through getters, and each is stored exactly as given with no validation or
 * defaulting beyond Java's zero and null.
 */
package com.mm.android.mobilecommon.entity;

public class RecReqParams implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private int channelNum;
    /**
     * count, limit and start default to 0 until set, and no bounds are checked here.
     */
    private int count;
    private String deviceSn;
    /**
     * startTime and endTime are independent longs; nothing here checks that the start is not after
     * the end.
     */
    private long endTime;
    private long handle;
    private int limit;
    private int platform;
    /**
     * recordEventType is a free string, not the RecordInfo.RecordEventType enum, so any text can
     * be stored.
     */
    private String recordEventType;
    private long recordId;
    private String recordToken;
    private String region;
    private int start;
    private long startTime;
    private int streamType;
    /**
     * type is a free-form string with no fixed set of values in this class.
     */
    private String type;

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getHandle() {
        return handle;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getRecordEventType() {
        return recordEventType;
    }

    public void setRecordEventType(String recordEventType) {
        this.recordEventType = recordEventType;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getRecordToken() {
        return recordToken;
    }

    public String getRegion() {
        return region;
    }

    public int getStart() {
        return start;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
