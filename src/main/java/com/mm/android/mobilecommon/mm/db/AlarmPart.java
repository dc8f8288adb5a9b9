/*
 * Serializable model of one alarm-box part: serials, a name, channel and type numbers, an
 * associated device and channel, a mode state and an enable flag, plus two runtime flags with no
 * column. Everything is read and written through plain accessors.
 */
package com.mm.android.mobilecommon.mm.db;

import java.io.Serializable;

/**
 * A part of an alarm box (table alarmpart); the COL_ constants are its column names
 */
public class AlarmPart implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The field names do not match these strings one-to-one (snName for "sn", assDeviceChannelId
     * for "assChannelID"), so code that maps rows to fields has to pair them by hand.
     */
    public static final String COL_ID = "id";
    public static final String COL_ALARMBOXSN = "alarmboxsn";
    public static final String COL_SN = "sn";
    public static final String COL_NAME = "name";
    public static final String COL_CHANNELID = "channelID";
    public static final String COL_PARTTYPE = "partType";
    public static final String COL_ASS_DEVICE_SN = "assDeviceSn";
    public static final String COL_ASS_CHANNEL_ID = "assChannelID";
    public static final String COL_MODE_STATE = "modeState";
    public static final String COL_ENABLE = "enable";

    private int id;
    private String alarmboxsn;
    private String snName;
    private String name;
    private int channelID;
    private int partType;
    /**
     * Together with assDeviceChannelId, names another device and channel tied to this part; they
     * stay null and 0 when unset.
     */
    private String assDeviceSn;
    private int assDeviceChannelId;
    private int modeState;
    private boolean enable;
    /** alarm state, not saved */
    private boolean state;
    /** power state, not saved */
    private boolean powerState;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlarmboxsn() {
        return alarmboxsn;
    }

    public void setAlarmboxsn(String alarmboxsn) {
        this.alarmboxsn = alarmboxsn;
    }

    public String getSnName() {
        return snName;
    }

    public void setSnName(String snName) {
        this.snName = snName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public int getPartType() {
        return partType;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public String getAssDeviceSn() {
        return assDeviceSn;
    }

    public void setAssDeviceSn(String assDeviceSn) {
        this.assDeviceSn = assDeviceSn;
    }

    public int getAssDeviceChannelId() {
        return assDeviceChannelId;
    }

    public void setAssDeviceChannelId(int assDeviceChannelId) {
        this.assDeviceChannelId = assDeviceChannelId;
    }

    public int getModeState() {
        return modeState;
    }

    public void setModeState(int modeState) {
        this.modeState = modeState;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * The two runtime flags have no COL_ constant, yet being non-transient they are still carried
     * when the object is serialized; both start false.
     */
    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public boolean getPowerState() {
        return powerState;
    }

    public void setPowerState(boolean powerState) {
        this.powerState = powerState;
    }
}
