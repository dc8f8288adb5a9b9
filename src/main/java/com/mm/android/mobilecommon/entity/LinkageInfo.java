/*
 * Plain holder of linkage values: three doubles named horizontal, vertical and zoom, target device
 * and channel ids, a number, a preset flag, the previous target ids and an exceed flag. Getters
 * and setters only copy values, so no range or consistency checks are made.
 */
package com.mm.android.mobilecommon.entity;

public class LinkageInfo extends DataInfo {
    /**
     * The three doubles start at 0.0 and mNum at 0 until they are set.
     */
    private double mHorizontal;
    private double mVertical;
    private double mZoom;
    private String mLinkDeviceId;
    private String mLinkChannelId;
    private int mNum;
    private boolean mHasPreset;
    /**
     * The old ids are stored separately from mLinkDeviceId and mLinkChannelId. Setting the new ids
     * does not fill these, so callers record the previous values themselves.
     */
    private String mOldLinkDeviceId;
    private String mOldLinkChannelId;
    private boolean isExceed;   //超出联动通道最大通道数


    public double getHorizontal() {
        return mHorizontal;
    }

    public void setHorizontal(double mHorizontal) {
        this.mHorizontal = mHorizontal;
    }

    public double getVertical() {
        return mVertical;
    }

    public void setVertical(double mVertical) {
        this.mVertical = mVertical;
    }

    public double getZoom() {
        return mZoom;
    }

    public void setZoom(double mZoom) {
        this.mZoom = mZoom;
    }

    public String getLinkDeviceId() {
        return mLinkDeviceId;
    }

    public void setLinkDeviceId(String mLinkDeviceId) {
        this.mLinkDeviceId = mLinkDeviceId;
    }

    public String getLinkChannelId() {
        return mLinkChannelId;
    }

    public void setLinkChannelId(String mLinkChannelId) {
        this.mLinkChannelId = mLinkChannelId;
    }

    public boolean isHasPreset() {
        return mHasPreset;
    }

    public void setHasPreset(boolean mHasPreset) {
        this.mHasPreset = mHasPreset;
    }

    public int getNum() {
        return mNum;
    }

    public void setNum(int mNum) {
        this.mNum = mNum;
    }

    public String getOldLinkDeviceId() {
        return mOldLinkDeviceId;
    }

    public void setOldLinkDeviceId(String mOldLinkDeviceId) {
        this.mOldLinkDeviceId = mOldLinkDeviceId;
    }

    public String getOldLinkChannelId() {
        return mOldLinkChannelId;
    }

    public void setOldLinkChannelId(String mOldLinkChannelId) {
        this.mOldLinkChannelId = mOldLinkChannelId;
    }

    public void setIsExceed(boolean isExceed){
        this.isExceed = isExceed;
    }

    /**
     * Named getIsExceed rather than isExceed; it returns false until setIsExceed(true) is called.
     */
    public boolean getIsExceed() {
        return this.isExceed;
    }

}
