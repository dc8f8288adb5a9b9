/*
 * Gathers the access token, device, channel and key with the playback mode and range; isCloud,
 * isByFile and isByTime are independent booleans, and nothing here checks that just one is set.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import java.util.List;

/**
 * Open-platform playback settings: a cloud, by-file or by-time playback of the file at fileIndex.
 */
public class LCPBCameraParam {
    private String token;
    private String deviceID;
    private int channelID;
    private String encryptKey;
    private boolean isCloud;
    private boolean isByFile;
    private boolean isByTime;
    private int startTime;
    private int endTime;
    private int offsetTime;
    private int fileIndex;
    /**
     * getRecordFilelist returns this list itself, not a copy, so a caller's changes show here;
     * fileIndex is not checked against the list's size.
     */
    private List<LCPBRecordFileInfo> recordFilelist;

    public String getToken() {
        return token;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public boolean getIsCloud() {
        return isCloud;
    }

    public boolean getIsByFile() {
        return isByFile;
    }

    public boolean getIsByTime() {
        return isByTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getOffsetTime() {
        return offsetTime;
    }

    /**
     * offsetTime and fileIndex are the only fields that can be changed after the object exists.
     */
    public void setOffsetTime(int offsetTime) {
        this.offsetTime = offsetTime;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public List<LCPBRecordFileInfo> getRecordFilelist() {
        return recordFilelist;
    }
}
