/*
 * Holds a linkage message: the device and channel it came from, a display name, the alarm message
 * type and a list of picture URLs. Each value is read and written through plain accessors with no
 * checks.
 */
package com.mm.android.mobilecommon.entity.message;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动消息实体
 */
public class UniLinkageMessageInfo extends UniMessageInfo {

    private static final long serialVersionUID = 1L;
    private String mDeviceId;
    private String mChannelId;
    private String mName;
    private String mAlarmMessageType;
    /**
     * Starts empty. setPicurlArray stores the caller's list itself, so later edits to that list
     * show through here.
     */
    private List<String> mPicurlArray = new ArrayList<String>();

    public List<String> getPicurlArray() {
        return mPicurlArray;
    }

    public void setPicurlArray(List<String> picurlArray) {
        this.mPicurlArray = picurlArray;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelAlarmId) {
        this.mChannelId = channelAlarmId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String channelName) {
        this.mName = channelName;
    }

    public String getAlarmMessageType() {
        return mAlarmMessageType;
    }

    public void setAlarmMessageType(String mUniAlarmMessageType) {
        this.mAlarmMessageType = mUniAlarmMessageType;
    }

}
