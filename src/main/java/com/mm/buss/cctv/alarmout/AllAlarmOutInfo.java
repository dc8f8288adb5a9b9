/*
 * Holds results with no logic of its own. Each of the four kinds has a flag, an int result and an
 * array or list, and all are set and read through the matching getters and setters. Nothing ties a
 * kind's three fields together: a false flag does not clear its result or outputs. Fields never
 * set stay false, 0 or null.
 */
package com.mm.buss.cctv.alarmout;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.entity.AlarmHornInfo;

import java.util.ArrayList;

/**
 * The alarm outputs of a device by kind (switch, three-mode trigger, alarm box, alarm light):
 * whether the device has the kind, the query result for it, and its outputs.
 */
public class AllAlarmOutInfo {
    /**
     * Switch outputs, as the SDK's ALARM_CONTROL entries.
     */
    private boolean hasSwithMode;
    private int swithModeResult;
    private ALARM_CONTROL[] alarmCtrol;
    /**
     * Three-mode outputs, as the SDK's TRIGGER_MODE_CONTROL entries.
     */
    private boolean hasThreeMode;
    private int threeModeResult;
    private TRIGGER_MODE_CONTROL[] alarmTriggerMode;
    /**
     * Alarm box outputs carry their channel number inside each AlarmboxAlarmOutInfo, so the
     * channel is read from the entry, not from its list position.
     */
    private boolean hasAlarmboxMode;
    private int alarmboxModeResult;
    private ArrayList<AlarmboxAlarmOutInfo> exAlarmOutputStates;
    /**
     * Alarm light outputs, as AlarmHornInfo entries.
     */
    private boolean hasAlarmLightMode;
    private int alarmLightModeResult;
    private ArrayList<AlarmHornInfo> alarmLightOutStates;

    public boolean isHasSwithMode() {
        return hasSwithMode;
    }

    public void setHasSwithMode(boolean hasSwithMode) {
        this.hasSwithMode = hasSwithMode;
    }

    public int getSwithModeResult() {
        return swithModeResult;
    }

    public void setSwithModeResult(int swithModeResult) {
        this.swithModeResult = swithModeResult;
    }

    public ALARM_CONTROL[] getAlarmCtrol() {
        return alarmCtrol;
    }

    /**
     * Stores the array itself, so later changes to its elements by the caller show through the
     * getter.
     */
    public void setAlarmCtrol(ALARM_CONTROL[] alarmCtrol) {
        this.alarmCtrol = alarmCtrol;
    }

    public boolean isHasThreeMode() {
        return hasThreeMode;
    }

    public void setHasThreeMode(boolean hasThreeMode) {
        this.hasThreeMode = hasThreeMode;
    }

    public int getThreeModeResult() {
        return threeModeResult;
    }

    public void setThreeModeResult(int threeModeResult) {
        this.threeModeResult = threeModeResult;
    }

    public TRIGGER_MODE_CONTROL[] getAlarmTriggerMode() {
        return alarmTriggerMode;
    }

    public void setAlarmTriggerMode(TRIGGER_MODE_CONTROL[] alarmTriggerMode) {
        this.alarmTriggerMode = alarmTriggerMode;
    }

    public boolean isHasAlarmboxMode() {
        return hasAlarmboxMode;
    }

    public void setHasAlarmboxMode(boolean hasAlarmboxMode) {
        this.hasAlarmboxMode = hasAlarmboxMode;
    }

    public int getAlarmboxModeResult() {
        return alarmboxModeResult;
    }

    public void setAlarmboxModeResult(int alarmboxModeResult) {
        this.alarmboxModeResult = alarmboxModeResult;
    }

    public ArrayList<AlarmboxAlarmOutInfo> getExAlarmOutputStates() {
        return exAlarmOutputStates;
    }

    /**
     * Stores the list itself, so entries the caller adds or removes later show through the getter.
     */
    public void setExAlarmOutputStates(ArrayList<AlarmboxAlarmOutInfo> exAlarmOutputStates) {
        this.exAlarmOutputStates = exAlarmOutputStates;
    }

    public boolean isHasAlarmLightMode() {
        return hasAlarmLightMode;
    }

    public void setHasAlarmLightMode(boolean hasAlarmLightMode) {
        this.hasAlarmLightMode = hasAlarmLightMode;
    }

    public int getAlarmLightModeResult() {
        return alarmLightModeResult;
    }

    public void setAlarmLightModeResult(int alarmLightModeResult) {
        this.alarmLightModeResult = alarmLightModeResult;
    }

    public ArrayList<AlarmHornInfo> getAlarmLightOutStates() {
        return alarmLightOutStates;
    }

    /**
     * Stores the list itself, as the other collection setters do.
     */
    public void setAlarmLightOutStates(ArrayList<AlarmHornInfo> alarmLightOutStates) {
        this.alarmLightOutStates = alarmLightOutStates;
    }
}
