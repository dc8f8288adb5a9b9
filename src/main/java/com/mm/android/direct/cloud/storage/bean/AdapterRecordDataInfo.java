/*
 * Holds one record entry for a list adapter: a RecordInfo, a tag saying whether it is a public
 * cloud, private cloud or local record, and two flags that start false. The class only stores
 * values; callers set every field through the setters, and nothing here checks that the tag
 * matches the record.
 */
package com.mm.android.direct.cloud.storage.bean;

import com.mm.android.mobilecommon.entity.RecordInfo;

public class AdapterRecordDataInfo {

    /**
     * Source kind of the record; getDataType returns null until setDataType has been called.
     */
    public enum AdapterRecordDataType {
        PublicCloudRecord,
        PrivateCloudRecord,
        LocalRecord
    }

    private AdapterRecordDataType mDataType;
    private RecordInfo mRecordInfo;
    private boolean mIsThumbImageBackgroundLoaded = false;
    private boolean mIsPublicRecordDownLoaded = false;

    public boolean isPublicRecordDownLoaded() {
        return mIsPublicRecordDownLoaded;
    }

    public void setPublicRecordDownLoaded(boolean publicRecordDownLoaded) {
        mIsPublicRecordDownLoaded = publicRecordDownLoaded;
    }

    public AdapterRecordDataType getDataType() {
        return mDataType;
    }

    public void setDataType(AdapterRecordDataType dataType) {
        mDataType = dataType;
    }

    public RecordInfo getRecordInfo() {
        return mRecordInfo;
    }

    public void setRecordInfo(RecordInfo recordInfo) {
        mRecordInfo = recordInfo;
    }

    public boolean isThumbImageBackgroundLoaded() {
        return mIsThumbImageBackgroundLoaded;
    }

    public void setThumbImageBackgroundLoaded(boolean thumbImageBackgroundLoaded) {
        mIsThumbImageBackgroundLoaded = thumbImageBackgroundLoaded;
    }
}
