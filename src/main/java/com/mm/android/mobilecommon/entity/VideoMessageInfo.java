/*
 * Extends a message with a picture URL, record info, device serial code, channel index and channel
 * name. The constructor creates mRecordInfo, so the field is non-null after construction unless it
 * is later reassigned. The channel index is kept as a String, not an int.
 */
package com.mm.android.mobilecommon.entity;

public class VideoMessageInfo extends MessageInfo{

    public String mPicUrl;
    public RecordInfo mRecordInfo;
    private String mDeviceSnCode;
    private String mChanneIndex;

    public VideoMessageInfo(){
        mRecordInfo = new RecordInfo();
    }

    public String getDeviceSnCode() {
        return mDeviceSnCode;
    }

    public void setDeviceSnCode(String mDeviceSnCode) {
        this.mDeviceSnCode = mDeviceSnCode;
    }

    public String getChanneIndex() {
        return mChanneIndex;
    }

    public void setChanneIndex(String mChanneIndex) {
        this.mChanneIndex = mChanneIndex;
    }

    public String mChannelName;
}
