/*
 * Mutable holder describing a seek target: a record file, a long offset and curPlayRecorIndex. It
 * adds no logic to the values and does no checks on them.
 */
package com.mm.android.playmodule.playback;

import com.company.NetSDK.NET_RECORDFILE_INFO;

public class SeekRecordInfo {
    NET_RECORDFILE_INFO recordfile_info;
    /**
     * The class fixes no unit or range for this value; it is stored and returned as given.
     */
    long offset;
    int curPlayRecorIndex;

    public SeekRecordInfo(NET_RECORDFILE_INFO net_recordfile_info, long offset, int curPlayRecorIndex) {
        this.recordfile_info = net_recordfile_info;
        this.offset = offset;
        this.curPlayRecorIndex = curPlayRecorIndex;
    }


    public NET_RECORDFILE_INFO getRecordfile_info() {
        return recordfile_info;
    }

    public void setRecordfile_info(NET_RECORDFILE_INFO recordfile_info) {
        this.recordfile_info = recordfile_info;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public int getCurPlayRecorIndex() {
        return curPlayRecorIndex;
    }

    public void setCurPlayRecorIndex(int curPlayRecorIndex) {
        this.curPlayRecorIndex = curPlayRecorIndex;
    }
}
