/*
 * Maps one ORMLite table row holding the latest message summary for a device child: its unread
 * count, time, alarm type, thumbnail and remark. The same class also serves as a Serializable
 * value object. Table and column names are kept in constants, so query code can use the same
 * strings the annotations use. Rows are unique by the combination of child type, child id and
 * device serial, and getUUID builds a string key from those same three fields.
 */
package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = ChannelLatestMessage.TABLE_NAME)
public class ChannelLatestMessage implements Serializable {

    /**
     * The table is named ChannelMessage rather than after the class, so queries must use
     * TABLE_NAME instead of the class name.
     */
    public static final String TABLE_NAME = "ChannelMessage";
    public static final String COL_ID = "id";
    public static final String COL_UNREADCOUNT = "unReadCount";
    public static final String COL_TIME = "time";
    public static final String COL_TIME_STR = "timeStr";
    public static final String COL_ALALRMTYPESTR = "alarmTypeStr";
    public static final String COL_ALARMTYPE = "alarmType";
    public static final String COL_THUMBURL = "thumbUrl";
    public static final String COL_APTYPE = "apType";
    public static final String COL_CHILDNAME = "childName";
    public static final String COL_CHILDTYPE = "childType";
    public static final String COL_CHILDID = "childId";
    public static final String COL_DEVICESN = "deviceSn";
    public static final String COL_REMARK = "remark";
    /**
     * generatedId lets the database assign id on insert, so a new object's id stays 0 until the
     * row is created.
     */
    @DatabaseField(columnName = COL_ID, generatedId = true)
    private int id;
    @DatabaseField(columnName = COL_UNREADCOUNT)
    private int unReadCount;
    /**
     * Stored as a nullable Long even though the accessors use primitive long. getTime unboxes it,
     * so time must be set or loaded before getTime is called.
     */
    @DatabaseField(columnName = COL_TIME)
    private Long time;
    @DatabaseField(columnName = COL_TIME_STR)
    private String timeStr;
    @DatabaseField(columnName = COL_ALALRMTYPESTR)
    private String alarmTypeStr;
    @DatabaseField(columnName = COL_ALARMTYPE)
    private int alarmType;
    @DatabaseField(columnName = COL_THUMBURL)
    private String thumbUrl;
    @DatabaseField(columnName = COL_APTYPE)
    private String apType;
    @DatabaseField(columnName = COL_CHILDNAME)
    private String childName;
    /**
     * childType, childId and deviceSn share uniqueCombo, so the table allows at most one row for
     * each combination of the three. Inserting a second row with the same triple fails the unique
     * constraint.
     */
    @DatabaseField(columnName = COL_CHILDTYPE, uniqueCombo = true)
    private int childType;
    @DatabaseField(columnName = COL_CHILDID, uniqueCombo = true)
    private String childId;
    @DatabaseField(columnName = COL_DEVICESN, uniqueCombo = true)
    private String deviceSn;
    @DatabaseField(columnName = COL_REMARK)
    private String remark;

    /**
     * The device accessors read and write the deviceSn column under the name deviceId.
     */
    public String getDeviceId() {
        return deviceSn;
    }

    public void setDeviceId(String deviceId) {
        this.deviceSn = deviceId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String channelName) {
        this.childName = channelName;
    }

    public String getApType() {
        return apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }


    public String getAlarmTypeStr() {
        return alarmTypeStr;
    }

    public void setAlarmTypeStr(String alarmTypeStr) {
        this.alarmTypeStr = alarmTypeStr;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Joins the three unique-combo fields with "$". For deviceSn "A1", childId "0" and childType 2
     * it returns "A1$0$2", and null strings appear as "null".
     */
    public String getUUID() {
        return deviceSn + "$" + childId + "$" + childType;
    }


}
