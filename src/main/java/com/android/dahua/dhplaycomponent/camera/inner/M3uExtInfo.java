/*
 * Identifies one cloud record by deviceSN, channelId, recordId, recordType, region and recordPath;
 * only deviceSN and channelId can be read back, the rest reach the player as serialized fields.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

/**
 * Cloud record (m3u) data of a cloud playback camera.
 */
public class M3uExtInfo {
    private String deviceSN;
    private int channelId;
    private String recordId;
    /**
     * recordType is a String here, while the record types in the other playback settings are ints.
     */
    private String recordType;
    private String region;
    private String recordPath;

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

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }
}
