/*
 * Data holder pairing a name and picture URL with an optional device serial code; only the name
 * can be changed after construction.
 */
package com.mm.android.mobilecommon.entity;

public class CollectionPointInfo extends DataInfo {
    private String mPicUrl;
    private String mName;

    private String mDeviceSnCode;

    public CollectionPointInfo(String name, String picUrl, String deviceSnCode) {
        this.mPicUrl = picUrl;
        this.mName = name;
        this.mDeviceSnCode = deviceSnCode;
    }
    
    /**
     * Leaves the device serial code null, which getDeviceSnCode then returns.
     */
    public CollectionPointInfo(String name, String picUrl) {
        this.mPicUrl = picUrl;
        this.mName = name;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getName() {
        return mName;
    }

    public String getDeviceSnCode() {
        return mDeviceSnCode;
    }
}
