/*
 * Carries one alarm message: the device and child it came from, its type, picture URLs,
 * description, region, record id and remark. All of these are set and read through plain
 * accessors. Identity rests on the inherited getId(), which is the only field equals and hashCode
 * use, so two messages with the same id count as one in sets and maps whatever their other fields
 * hold. clone gives the copy its own picture list, so editing one copy's list leaves the other's
 * alone.
 */
package com.mm.android.mobilecommon.entity.message;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UniAlarmMessageInfo extends UniMessageInfo {
    private String deviceId;
    private String childId;
    private String name;
    private String mUniAlarmMessageType;
    private boolean mHasLinkage;
    /**
     * Starts as an empty list, so getPicurlArray returns non-null until setPicurlArray stores
     * null. The setter keeps the caller's list itself, not a copy.
     */
    private List<String> picurlArray = new ArrayList<>();
    private String mDescription;
    private int queryFlag;
    private String childType;//设备类型
    private String region;
    private long recordId;
    private String remark;

    /**
     * Hashes getId(), the one field equals compares.
     */
    @Override
    public int hashCode() {
        return (int) (getId() ^ (getId() >>> 32));
    }

    /**
     * Equal only when both objects are of exactly this runtime class and share getId(). A subclass
     * instance never equals a plain instance, even when the ids match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UniAlarmMessageInfo other = (UniAlarmMessageInfo) obj;
        if (other.getId() != this.getId())
            return false;
        return true;
    }

    public List<String> getPicurlArray() {
        return picurlArray;
    }

    public void setPicurlArray(List<String> picurlArray) {
        this.picurlArray = picurlArray;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * TextUtils.isEmpty covers both null and the empty string, so callers always receive a
     * non-null type.
     */
    public String getAlarmMessageType() {
        return TextUtils.isEmpty(mUniAlarmMessageType) ? "" : mUniAlarmMessageType;
    }

    public void setAlarmMessageType(String mUniAlarmMessageType) {
        this.mUniAlarmMessageType = mUniAlarmMessageType;
    }

    public boolean hasLinkage() {
        return mHasLinkage;
    }

    public void setHasLinkage(boolean hasLinkage) {
        this.mHasLinkage = hasLinkage;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public int getQueryFlag() {
        return queryFlag;
    }

    public void setQueryFlag(int queryFlag) {
        this.queryFlag = queryFlag;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public Object clone() {
        UniAlarmMessageInfo alarmMessageInfo = null;
        try {
            // super.clone() copies every field by reference. If it throws, the trace is printed
            // and null is returned.
            alarmMessageInfo = (UniAlarmMessageInfo) super.clone();
            if (picurlArray != null) {
                // Cloning the ArrayList gives the copy its own list holding the same URL strings.
                // If the list is some other List type, the cast throws and the catch prints it.
                // The copy is then returned still sharing the original list.
                List<String> list = (List<String>) ((ArrayList) picurlArray).clone();
                alarmMessageInfo.setPicurlArray(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alarmMessageInfo;
    }
}
