package com.android.dahua.dhplaycomponent.camera.PBCamera;

/**
 * One open-platform record: id, type and begin and end time in seconds.
 */
public class LCPBRecordFileInfo {
    private String recordID;
    private int recordType;
    private int beginTime;
    private int endTime;

    public String getRecordID() {
        return recordID;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
