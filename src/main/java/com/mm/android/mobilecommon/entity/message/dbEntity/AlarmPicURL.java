/*
 * A table row that ties one picture URL to an alarm by message, device and channel id. Each field
 * maps to a column of the same name.
 */
package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AlarmPicURL")
public class AlarmPicURL implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ORMLite assigns this id when the row is created, so it stays 0 on an object not yet
     * inserted.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String picURL;
    @DatabaseField
    private String alarmChannelId;
    @DatabaseField
    private String alarmDeviceId;
    /**
     * No unique constraint is declared, so several rows may share one alarmMessageId, one for each
     * picture.
     */
    @DatabaseField
    private long alarmMessageId;

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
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
}
