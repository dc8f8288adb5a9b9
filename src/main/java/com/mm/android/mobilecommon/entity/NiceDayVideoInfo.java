/*
 * Serializable description of one recorded video: its device and channel, creation time as text,
 * record id, length, size, storage path, region, encryption mode and thumbnail. Every field is set
 * through its own setter and none has a getter here, so the object is filled field by field and
 * read back only by serialization or reflection. Numeric fields stay zero and strings null until
 * set.
 */
package com.mm.android.mobilecommon.entity;

public class NiceDayVideoInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String channelId;
    private String createTime;
    private String deviceId;
    private int encryptMode;
    private long recordId;
    private long recordLength;
    private String recordPath;
    private String region;
    private long size;
    private String thumbUrl;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRecordLength(long recordLength) {
        this.recordLength = recordLength;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
