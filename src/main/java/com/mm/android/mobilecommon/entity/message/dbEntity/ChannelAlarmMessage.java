package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ChannelAlarmMessage")
public class ChannelAlarmMessage implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int checked;

    @DatabaseField
    private String alarmChannelId;
    @DatabaseField
    private String alarmDeviceId;
    @DatabaseField
    private long alarmMessageId;
    @DatabaseField
    private String alarmTimeStr;
    @DatabaseField(columnName = "alarmQueryFlag")
    private int queryFlag;

    public String getAlarmChannelId() {
        return alarmChannelId;
    }

    public String getAlarmDeviceId() {
        return alarmDeviceId;
    }

    public long getAlarmMessageId() {
        return alarmMessageId;
    }

    public String getAlarmTimeStr() {
        return alarmTimeStr;
    }

    public int getQueryFlag() {
        return queryFlag;
    }

    public void setQueryFlag(int queryFlag) {
        this.queryFlag = queryFlag;
    }
}
