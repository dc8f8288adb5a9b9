/*
 * An ORMLite row for one alarm message, keyed by gateway and device ids, with apType in place of
 * the channel id that ChannelAlarmMessage uses. Time is kept twice, as a long and as a
 * preformatted string, and the two are set separately. checked, hasLinkage and queryFlag are int
 * flags. Every field maps to a column of its own name except queryFlag.
 */
package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ApAlarmMessage")
public class ApAlarmMessage implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database fills this key on insert. The alarm's own id is alarmMessageId, and since it is
     * not unique, storing one alarm twice gives two rows with different keys.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String accessoryGatewayId;
    @DatabaseField
    private String alarmDeviceId;
    @DatabaseField
    private long alarmMessageId;
    @DatabaseField
    private long alarmTime;
    @DatabaseField
    private String alarmTimeStr;
    @DatabaseField
    private String alarmTypeStr;
    @DatabaseField
    private String apType;
    /**
     * Stored as an int rather than a boolean; a new object starts at 0, as do hasLinkage and
     * queryFlag.
     */
    @DatabaseField
    private int checked;
    @DatabaseField
    private int hasLinkage;
    /**
     * The column is named alarmQueryFlag, so raw SQL and QueryBuilder where-clauses must use that
     * name, not queryFlag. Renaming the field leaves the column name unchanged.
     */
    @DatabaseField(columnName = "alarmQueryFlag")
    private int queryFlag;

    public String getAccessoryGatewayId() {
        return accessoryGatewayId;
    }

    public void setAccessoryGatewayId(String accessoryGatewayId) {
        this.accessoryGatewayId = accessoryGatewayId;
    }

    public String getAlarmDeviceId() {
        return alarmDeviceId;
    }

    public void setAlarmDeviceId(String alarmDeviceId) {
        this.alarmDeviceId = alarmDeviceId;
    }

    public long getAlarmMessageId() {
        return alarmMessageId;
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

    public String getAlarmTimeStr() {
        return alarmTimeStr;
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

    public String getApType() {
        return apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int getHasLinkage() {
        return hasLinkage;
    }

    public void setHasLinkage(int hasLinkage) {
        this.hasLinkage = hasLinkage;
    }

    public int getQueryFlag() {
        return queryFlag;
    }

    public void setQueryFlag(int queryFlag) {
        this.queryFlag = queryFlag;
    }
}
