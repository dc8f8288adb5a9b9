/*
 * Mutable value holder for one record query request: a channel, a start and end Date, a record
 * type and the isQueyByNetsdk flag. The fields are package-private, so classes in this package can
 * read them directly as well as through the getters.
 */
package com.mm.android.playmodule.playback;

import java.util.Date;

public class PBRecordRequestCell {
    int channelId;
    /**
     * Despite the Str suffix, startTimeStr and endTimeStr hold Date objects, not strings.
     */
    Date startTimeStr;
    Date endTimeStr;
    int recordType;
    boolean isQueyByNetsdk;

    /**
     * Stores all five values as given, with no checks; the Date arguments are kept by reference,
     * so later changes to those objects show up here.
     */
    public PBRecordRequestCell(int channelId, Date startTimeStr, Date endTimeStr, int recordType, boolean isQueyByNetsdk) {
        this.channelId = channelId;
        this.startTimeStr = startTimeStr;
        this.endTimeStr = endTimeStr;
        this.recordType = recordType;
        this.isQueyByNetsdk = isQueyByNetsdk;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public Date getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(Date startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public Date getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(Date endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public boolean isQueyByNetsdk() {
        return isQueyByNetsdk;
    }

    public void setQueyByNetsdk(boolean queyByNetsdk) {
        isQueyByNetsdk = queyByNetsdk;
    }
}
