/*
 * Plain data holder for a device channel entry: device and channel ids, a name, two UUID strings
 * and six boolean flags. Each field has a getter and setter with no logic between them.
 */
package com.mm.android.mobilecommon.entity;

public class LinkageDeviceInfo extends DataInfo {
    private String mDeviceId;
    private String mChannelId;
    private String mName;
    /**
     * Each boolean below is false after the no-argument constructor until its setIs setter is
     * called. The getters drop the set prefix and use is, so for example setIsOnLine pairs with
     * isOnLine.
     */
    private boolean mIsLinkage;
    private boolean mIsLinkageMax;
    private boolean mIsOnLine;
    private boolean mIsCurrentIndex;
    private boolean mIsEnable;
    private boolean mIsPTZ;
    /**
     * mChannelUUid is kept apart from mChannelId, and mDeviceUuid from mDeviceId. Nothing here
     * ties the UUIDs to the ids, so callers must set both sides themselves.
     */
    private String mChannelUUid;
    private String mDeviceUuid;

    /**
     * Creates an entry with all strings null and all flags false; fields are filled in through
     * setters.
     */
    public LinkageDeviceInfo() {

    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public boolean isLinkage() {
        return mIsLinkage;
    }

    public void setIsLinkage(boolean mIsLinkage) {
        this.mIsLinkage = mIsLinkage;
    }

    public boolean isLinkageMax() {
        return mIsLinkageMax;
    }

    public void setIsLinkageMax(boolean mIsLinkageMax) {
        this.mIsLinkageMax = mIsLinkageMax;
    }

    public boolean isOnLine() {
        return mIsOnLine;
    }

    public void setIsOnLine(boolean mIsOnLine) {
        this.mIsOnLine = mIsOnLine;
    }

    public boolean isCurrentIndex() {
        return mIsCurrentIndex;
    }

    public void setIsCurrentIndex(boolean mIsCurrentIndex) {
        this.mIsCurrentIndex = mIsCurrentIndex;
    }

    public boolean isEnable() {
        return mIsEnable;
    }

    public void setIsEnable(boolean mIsEnable) {
        this.mIsEnable = mIsEnable;
    }

    public boolean isPTZ() {
        return mIsPTZ;
    }

    public void setIsPTZ(boolean mIsPTZ) {
        this.mIsPTZ = mIsPTZ;
    }


    public String getChannelUUid() {
        return mChannelUUid;
    }

    public void setChannelUUid(String mChannelUUid) {
        this.mChannelUUid = mChannelUUid;
    }

    public String getDeviceUuid() {
        return mDeviceUuid;
    }

    public void setDeviceUuid(String mDeviceUuid) {
        this.mDeviceUuid = mDeviceUuid;
    }
}
