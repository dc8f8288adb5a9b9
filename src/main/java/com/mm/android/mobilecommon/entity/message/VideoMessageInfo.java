/*
 * Describes a video message: the device serial code and channel index, picture URL, channel name,
 * the linked RecordInfo, and the record id and storage region.
 */
package com.mm.android.mobilecommon.entity.message;

import com.mm.android.mobilecommon.entity.RecordInfo;

public class VideoMessageInfo extends UniMessageInfo {

    private String mDeviceSnCode;
    private String mChanneIndex;
    public String mPicUrl;
    public String mChannelName;
    /**
     * Created up front, so it is non-null unless a caller assigns null to this public field.
     */
    public RecordInfo mRecordInfo = new RecordInfo();
    /**
     * A boxed Long, null until set. Unboxing a null value to long throws NullPointerException.
     */
    private Long recordId; /* 记录ID */
    private String region; /* 存储位置 */

    public String getDeviceSnCode() {
        return mDeviceSnCode;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.mDeviceSnCode = deviceSnCode;
    }

    public String getChanneIndex() {
        return mChanneIndex;
    }

    public void setChanneIndex(String channeIndex) {
        this.mChanneIndex = channeIndex;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Reads the same public mPicUrl field that callers can also set directly.
     */
    public String getPicUrl() {
        return mPicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.mPicUrl = picUrl;
    }
}
