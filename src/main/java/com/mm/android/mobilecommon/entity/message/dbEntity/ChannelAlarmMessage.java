/*
 * An ORMLite row for one channel alarm message: device and channel ids, the message id, time as a
 * long and as text, a type string, and int flags for checked, linkage and query state. Columns
 * carry the field names except queryFlag.
 */
package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ChannelAlarmMessage")
public class ChannelAlarmMessage implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Filled in by the database on insert and 0 before that. It is separate from alarmMessageId,
     * so repeated inserts of one alarm make separate rows.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int checked;

    @DatabaseField
    private String alarmChannelId;
    @DatabaseField
    private String alarmDeviceId;
    /**
     * No uniqueness is declared on this column.
     */
    @DatabaseField
    private long alarmMessageId;
    /**
     * alarmTime and alarmTimeStr are set by separate setters, and neither is computed from the
     * other.
     */
    @DatabaseField
    private long alarmTime;
    @DatabaseField
    private String alarmTimeStr;
    @DatabaseField
    private String alarmTypeStr;
    @DatabaseField
    private int hasLinkage;
    /**
     * Queries must name the column alarmQueryFlag. Changing only the Java field name does not
     * rename the stored column.
     */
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

    public void setAlarmChannelId(String alarmChannelId) {
        this.alarmChannelId = alarmChannelId;
    }

    public void setAlarmDeviceId(String alarmDeviceId) {
        this.alarmDeviceId = alarmDeviceId;
    }

    public void setAlarmMessageId(long alarmMessageId) {
        this.alarmMessageId = alarmMessageId;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setAlarmTimeStr(String alarmTimeStr) {
        this.alarmTimeStr = alarmTimeStr;
    }

    public String getAlarmTypeStr() {
        return alarmTypeStr;
    }

    public void setAlarmTypeStr(String alarmTypeStr) {
        this.alarmTypeStr = alarmTypeStr;
    }

    public int getHasLinkage() {
        return hasLinkage;
    }

    public void setHasLinkage(int hasLinkage) {
        this.hasLinkage = hasLinkage;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
