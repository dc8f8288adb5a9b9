/*
 * Summarises the latest alarm message for one child of a device (a channel, AP or box child), with
 * its unread count, picture URLs, linkage flag and remark. getUuid joins the device id, child id
 * and child type into one key, so those three values together identify an entry.
 */
package com.mm.android.mobilecommon.entity.message;

import java.util.ArrayList;
import java.util.List;

public class UniChannelLatestMessageInfo extends UniMessageInfo {
    private static final long serialVersionUID = 1L;
    private String mDeviceId;
    private String mChildId;
    private String mName;
    private String mAlarmMessageType;
    private String mApType;
    private List<String> mPicurlArray = new ArrayList<>();
    private int mUnReadCount;
    private boolean hasLinkage;
    /**
     * Stores the ChildType ordinal, not the enum, and the default 0 is Channel. Ordinals follow
     * declaration order (Channel 0, Ap 1, BoxChild 2), so reordering ChildType changes both stored
     * values and keys.
     */
    private int childType = ChildType.Channel.ordinal();
    private String remark;

    public String getDeviceId() {
        return mDeviceId;
    }

    public int getUnReadCount() {
        return mUnReadCount;
    }

    public void setUnReadCount(int mUnReadCount) {
        this.mUnReadCount = mUnReadCount;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public String getChildId() {
        return mChildId;
    }

    public void setChildId(String channelAlarmId) {
        this.mChildId = channelAlarmId;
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

    public String getApType() {
        return mApType;
    }

    public void setApType(String childDeviceType) {
        this.mApType = childDeviceType;
    }

    public List<String> getPicurlArray() {
        return mPicurlArray;
    }

    public void setPicurlArray(List<String> picurlArray) {
        this.mPicurlArray = picurlArray;
    }

    public boolean isHasLinkage() {
        return hasLinkage;
    }

    public void setHasLinkage(boolean hasLinkage) {
        this.hasLinkage = hasLinkage;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String getUuid() {
        // Example: device "D1", child "3" and type 1 (Ap) give "D1$3$1". String concatenation
        // turns a null id into the text null rather than failing.
        return mDeviceId + "$" + mChildId + "$" + childType;
    }

    public enum ChildType {
        Channel,
        Ap,
        BoxChild
    }
}
