/*
 * Runs alarm-region queries and commands against one logged-in device. Each one is a single
 * blocking INetSDK.GetAlarmRegionInfo or SetAlarmRegionInfo call with an integer type code and a
 * timeout argument of 5000. Callers get the shared instance from getInstance, give it a
 * LoginHandle through setmLoginHandle, and only then call the other methods. Each query stores a
 * newly allocated output struct in a public static field, lets the SDK fill it, logs a summary and
 * returns the SDK's success flag. Other code then reads results from those static fields. Each
 * setter takes an input struct built by the caller and drops the output struct after logging.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm;

import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_AREA_INFO;
import com.company.NetSDK.NET_AREA_STATUS;
import com.company.NetSDK.NET_ARMMODE_INFO;
import com.company.NetSDK.NET_IN_GET_ALARMCAPS;
import com.company.NetSDK.NET_IN_GET_ALARMMODE;
import com.company.NetSDK.NET_IN_GET_ALLINSLOTS;
import com.company.NetSDK.NET_IN_GET_ALLOUTSLOTS;
import com.company.NetSDK.NET_IN_GET_AREAS_STATUS;
import com.company.NetSDK.NET_IN_GET_AREAZONES;
import com.company.NetSDK.NET_IN_GET_BYPASSMODE;
import com.company.NetSDK.NET_IN_GET_CONNECTIONSTATUS;
import com.company.NetSDK.NET_IN_GET_OUTPUT_STATE;
import com.company.NetSDK.NET_IN_GET_ZONES_TROUBLE;
import com.company.NetSDK.NET_IN_SET_ALARMMODE;
import com.company.NetSDK.NET_IN_SET_BYPASSMODE;
import com.company.NetSDK.NET_IN_SET_OUTPUT_STATE;
import com.company.NetSDK.NET_OUT_GET_ALARMCAPS;
import com.company.NetSDK.NET_OUT_GET_ALARMMODE;
import com.company.NetSDK.NET_OUT_GET_ALLINSLOTS;
import com.company.NetSDK.NET_OUT_GET_ALLOUTSLOTS;
import com.company.NetSDK.NET_OUT_GET_AREAS_STATUS;
import com.company.NetSDK.NET_OUT_GET_AREAZONES;
import com.company.NetSDK.NET_OUT_GET_BYPASSMODE;
import com.company.NetSDK.NET_OUT_GET_CONNECTIONSTATUS;
import com.company.NetSDK.NET_OUT_GET_OUTPUT_STATE;
import com.company.NetSDK.NET_OUT_GET_ZONES_TROUBLE;
import com.company.NetSDK.NET_OUT_SET_ALARMMODE;
import com.company.NetSDK.NET_OUT_SET_BYPASSMODE;
import com.company.NetSDK.NET_OUT_SET_OUTPUT_STATE;
import com.company.NetSDK.NET_ZONE_TROUBLE_INFO;
import com.mm.android.mobilecommon.login.LoginHandle;

public class WiredDeviceManager {
    private final String TAG = "WiredDeviceManager";
    /**
     * Holds the one instance handed out by getInstance. It is created on first request and reused
     * after that.
     */
    private static WiredDeviceManager wiredDeviceManager;
    /**
     * Supplies the handle passed to every SDK call in this class. It must be set before any query
     * or setter runs, because each one reads mLoginHandle.handle and throws NullPointerException
     * while it is null.
     */
    private LoginHandle mLoginHandle;
    /**
     * These static fields hold the latest result of each query. Each getter replaces its field
     * with a new struct before calling the SDK, so after a failed call the field holds that
     * unfilled struct, not the previous result. Check the method's return value before reading a
     * field.
     */
    public static NET_OUT_GET_ALARMCAPS net_out_get_alarmcaps;
    public static NET_OUT_GET_ALARMMODE net_out_get_alarmmode;
    public static NET_OUT_GET_BYPASSMODE net_out_get_bypassmode;
    public static NET_OUT_GET_AREAZONES net_out_get_areazones;
    public static NET_OUT_GET_ALLINSLOTS net_out_get_allinslots;
    public static NET_OUT_GET_ALLOUTSLOTS net_out_get_alloutslots;
    public static NET_OUT_GET_CONNECTIONSTATUS net_out_get_connectionstatus;
    public static NET_OUT_GET_AREAS_STATUS net_out_get_areas_status;
    /**
     * The siren and alarm output results share one struct type. They are kept in separate fields
     * so both can be held at the same time.
     */
    public static NET_OUT_GET_OUTPUT_STATE net_out_get_siren_output_state;
    public static NET_OUT_GET_OUTPUT_STATE net_out_get_alarm_output_state;
    public static NET_OUT_GET_ZONES_TROUBLE net_out_get_zones_trouble;

    /**
     * Creates the instance lazily on the first call. Every later call returns that same object.
     */
    public static WiredDeviceManager getInstance() {
        if (wiredDeviceManager == null) {
            wiredDeviceManager = new WiredDeviceManager();
        }
        return wiredDeviceManager;
    }

    /**
     * Queries with get type code 1 and an empty input struct. On success it logs the siren,
     * alarm-in, alarm-out and remote-control counts read back into net_out_get_alarmcaps.
     */
    public boolean getAlarmCaps() {
        NET_IN_GET_ALARMCAPS net_in_get_alarmcaps = new NET_IN_GET_ALARMCAPS();
        net_out_get_alarmcaps = new NET_OUT_GET_ALARMCAPS();
        boolean result = INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 1, net_in_get_alarmcaps, net_out_get_alarmcaps, 5000);
        if (result) {
            Log.d(TAG, "getAlarmCaps success.");
            int sirenNum = net_out_get_alarmcaps.nSiren;
            int inputNum = net_out_get_alarmcaps.nAlarmIn;
            int outputNum = net_out_get_alarmcaps.nAlarmOut;
            int remoteNum = net_out_get_alarmcaps.nRemoteControl;
            Log.d(TAG, "nSire:" + sirenNum + " nAlarmIn:" + inputNum + " nAlarmOut:" + outputNum + " nRemoteControl:" + remoteNum);
        } else
            Log.d(TAG, "getAlarmCaps failed." + INetSDK.GetLastError());
        return result;
    }

    /**
     * Queries with get type code 2. On success it logs the returned count nArmModeRet; the mode
     * entries themselves stay in net_out_get_alarmmode.stuArmMode for callers to read.
     */
    public boolean getArmMode() {
        NET_IN_GET_ALARMMODE net_in_get_alarmmode = new NET_IN_GET_ALARMMODE();
        net_out_get_alarmmode = new NET_OUT_GET_ALARMMODE();
        boolean result = INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 2, net_in_get_alarmmode, net_out_get_alarmmode, 5000);
        if (result) {
            Log.d(TAG, "getArmMode success.");
            int nArmModeRet = net_out_get_alarmmode.nArmModeRet;
            NET_ARMMODE_INFO[] arrModes = net_out_get_alarmmode.stuArmMode;
            Log.d(TAG, "nArmModeRet:" + nArmModeRet + " arrModes:" + arrModes);
        } else
            Log.d(TAG, "getArmMode failed." + INetSDK.GetLastError());
        return result;
    }

    /**
     * Sends a caller-filled input struct with set type code 1. Set codes are passed to
     * SetAlarmRegionInfo, a different call from the get codes, so set code 1 and get code 1 are
     * separate requests. The output struct is local and is dropped after the result is logged.
     */
    public boolean setArmMode(NET_IN_SET_ALARMMODE net_in_set_alarmmode) {
        NET_OUT_SET_ALARMMODE net_out_set_alarmmode = new NET_OUT_SET_ALARMMODE();
        boolean result = INetSDK.SetAlarmRegionInfo(mLoginHandle.handle, 1, net_in_set_alarmmode, net_out_set_alarmmode, 5000);
        if (result) {
            Log.d(TAG, "setArmMode success.");
        } else
            Log.d(TAG, "setArmMode failed." + INetSDK.GetLastError());
        return result;
    }

    /**
     * Sends the caller's bypass input with set type code 2 and returns only the SDK's success
     * flag.
     */
    public boolean setBypassMode(NET_IN_SET_BYPASSMODE net_in_set_bypassmode) {
        NET_OUT_SET_BYPASSMODE net_out_set_bypassmode = new NET_OUT_SET_BYPASSMODE();
        boolean result = INetSDK.SetAlarmRegionInfo(mLoginHandle.handle, 2, net_in_set_bypassmode, net_out_set_bypassmode, 5000);
        if (result) {
            Log.d(TAG, "setBypassMode success.");
        } else
            Log.d(TAG, "setBypassMode failed." + INetSDK.GetLastError());
        return result;
    }

    /**
     * Asks about a fixed range of 72 zones in one request, using get type code 3. The per-zone
     * answers land in net_out_get_bypassmode.arrModes.
     */
    public boolean getBypassMode() {
        NET_IN_GET_BYPASSMODE net_in_get_bypassmode = new NET_IN_GET_BYPASSMODE();
        int[] nZones = new int[72];
        // zone numbers are 1-based
        for (int i = 0; i < 72; i++) {
            // Fills the array with 1 to 72: nZones[0] is 1 and nZones[71] is 72.
            nZones[i] = i + 1;
        }
        net_in_get_bypassmode.arrZones = nZones;
        // Kept equal to the length of the array built above, so both fields describe the same 72
        // entries.
        net_in_get_bypassmode.nZoneNum = 72;
        net_out_get_bypassmode = new NET_OUT_GET_BYPASSMODE();
        boolean result = INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 3, net_in_get_bypassmode, net_out_get_bypassmode, 5000);
        if (result) {
            Log.d(TAG, "getBypassMode success.");
            int nZoneRet = net_out_get_bypassmode.nZoneRet;
            int[] arrModes = net_out_get_bypassmode.arrModes;
            Log.d(TAG, "nZoneRet:" + nZoneRet + " arrModes:" + arrModes.length);
        } else
            Log.d(TAG, "getBypassMode failed." + INetSDK.GetLastError());
        return result;
    }

    /**
     * Passes the caller's area array and count straight through with get type code 4. areanum is
     * expected to match the number of entries the caller means to send. On success it logs
     * nAreaRet and the length of the returned area-info array.
     */
    public boolean getAreaZones(int[] areas, int areanum) {
        NET_IN_GET_AREAZONES net_in_get_areazones = new NET_IN_GET_AREAZONES();
        net_in_get_areazones.arrArea = areas;
        net_in_get_areazones.nAreaNum = areanum;
        net_out_get_areazones = new NET_OUT_GET_AREAZONES();
        boolean result = INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 4, net_in_get_areazones, net_out_get_areazones, 5000);
        if (result) {
            Log.d(TAG, "getAreaZones success.");
            NET_AREA_INFO[] areaInfos = net_out_get_areazones.stuAreaInfo;
            Log.d(TAG, "nAreaRet:" + net_out_get_areazones.nAreaRet + " NET_AREA_INFO[]:" + areaInfos.length);
        } else
            Log.d(TAG, "getAreaZones failed." + INetSDK.GetLastError());
        return result;
    }

    /**
     * Queries with get type code 5 and a default input struct. On success it logs the three input
     * slot counts, nLocol, nWired and nWireless, read from the output.
     */
    public boolean getAllInSlots() {
        NET_IN_GET_ALLINSLOTS net_in_get_allinslots = new NET_IN_GET_ALLINSLOTS();
        net_out_get_allinslots = new NET_OUT_GET_ALLINSLOTS();
        boolean result = INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 5, net_in_get_allinslots, net_out_get_allinslots, 5000);
        if (result) {
            Log.d(TAG, "getAllInSlots success.");
            int nLocol = net_out_get_allinslots.nLocol;
            int nWired = net_out_get_allinslots.nWired;
            int nWireless = net_out_get_allinslots.nWireless;
            Log.d(TAG, "nLocol:" + nLocol + " nWired:" + nWired + " nWireless" + nWireless);
        } else
            Log.d(TAG, "getAllInSlots failed." + INetSDK.GetLastError());
        return result;
    }

    /**
     * Queries with get type code 6. It mirrors getAllInSlots for outputs, but logs only the nLocol
     * and nWired counts.
     */
    public boolean getAllOutSlots() {
        NET_IN_GET_ALLOUTSLOTS net_in_get_alloutslots = new NET_IN_GET_ALLOUTSLOTS();
        net_out_get_alloutslots = new NET_OUT_GET_ALLOUTSLOTS();
        boolean result = INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 6, net_in_get_alloutslots, net_out_get_alloutslots, 5000);
        if (result) {
            Log.d(TAG, "getAllOutSlots success.");
            int nLocol = net_out_get_alloutslots.nLocol;
            int nWired = net_out_get_alloutslots.nWired;
            Log.d(TAG, "nLocol:" + nLocol + " nWired:" + nWired);
        } else
            Log.d(TAG, "getAllOutSlots failed." + INetSDK.GetLastError());
        return result;
    }

    /**
     * Queries with get type code 7 and a default input struct. Only nZoneRet is logged; the
     * per-zone states stay in net_out_get_connectionstatus.arrZoneStates.
     */
    public boolean getZoneConnectionStatus() {
        NET_IN_GET_CONNECTIONSTATUS net_in_get_connectionstatus = new NET_IN_GET_CONNECTIONSTATUS();
        net_out_get_connectionstatus = new NET_OUT_GET_CONNECTIONSTATUS();
        boolean result = INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 7, net_in_get_connectionstatus, net_out_get_connectionstatus, 5000);
        if (result) {
            Log.d(TAG, "getZoneConnectionStatus success.");
            int nZoneRet = net_out_get_connectionstatus.nZoneRet;
            boolean[] arrZoneStates = net_out_get_connectionstatus.arrZoneStates;
            Log.d(TAG, "nZoneRet:" + nZoneRet);
        } else
            Log.d(TAG, "getZoneConnectionStatus failed." + INetSDK.GetLastError());
        return result;
    }

    /**
     * Sets emType to 2 on the input before calling with get type code 8. The returned area
     * statuses stay in net_out_get_areas_status.stuAreaStatus.
     */
    public boolean getAreasStatus() {
        NET_IN_GET_AREAS_STATUS net_in_get_areas_status = new NET_IN_GET_AREAS_STATUS();
        net_in_get_areas_status.emType = 2;
        net_out_get_areas_status = new NET_OUT_GET_AREAS_STATUS();
        boolean result = INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 8, net_in_get_areas_status, net_out_get_areas_status, 5000);
        if (result) {
            Log.d(TAG, "getAreasStatus success.");
            int nAreaRet = net_out_get_areas_status.nAreaRet;
            NET_AREA_STATUS[] net_area_statuses = net_out_get_areas_status.stuAreaStatus;
            Log.d(TAG, "nAreaRet:" + nAreaRet + " net_area_statuses: " + net_area_statuses);
        } else
            Log.d(TAG, "getAreasStatus failed." + INetSDK.GetLastError());
        return result;
    }

    /**
     * Uses the same get type code 9 as getAlarmOutputState. The two differ only in emType (1 here)
     * and in which static field receives the result. Both log under the message "getOutputState".
     */
    public boolean getSirenOutputState() {
        NET_IN_GET_OUTPUT_STATE net_in_get_output_state = new NET_IN_GET_OUTPUT_STATE();
        net_in_get_output_state.emType = 1;
        net_out_get_siren_output_state = new NET_OUT_GET_OUTPUT_STATE();
        boolean result = INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 9, net_in_get_output_state, net_out_get_siren_output_state, 5000);
        if (result) {
            Log.d(TAG, "getOutputState success.");
            int nStateRet = net_out_get_siren_output_state.nStateRet;
            boolean[] arrStates = net_out_get_siren_output_state.arrStates;
            Log.d(TAG, "nStateRet:" + nStateRet + " arrStates: " + arrStates);
        } else
            Log.d(TAG, "getOutputState failed." + INetSDK.GetLastError());
        return result;
    }

    /**
     * Identical to getSirenOutputState except that emType is 2 and the result goes to
     * net_out_get_alarm_output_state. Both results can therefore be held at the same time.
     */
    public boolean getAlarmOutputState() {
        NET_IN_GET_OUTPUT_STATE net_in_get_output_state = new NET_IN_GET_OUTPUT_STATE();
        net_in_get_output_state.emType = 2;
        net_out_get_alarm_output_state = new NET_OUT_GET_OUTPUT_STATE();
        boolean result = INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 9, net_in_get_output_state, net_out_get_alarm_output_state, 5000);
        if (result) {
            Log.d(TAG, "getOutputState success.");
            int nStateRet = net_out_get_alarm_output_state.nStateRet;
            boolean[] arrStates = net_out_get_alarm_output_state.arrStates;
            Log.d(TAG, "nStateRet:" + nStateRet + " arrStates: " + arrStates);
        } else
            Log.d(TAG, "getOutputState failed." + INetSDK.GetLastError());
        return result;
    }

    /**
     * Sends the caller's output-state input with set type code 3 and returns the SDK's success
     * flag.
     */
    public boolean setOutputState(NET_IN_SET_OUTPUT_STATE net_in_set_output_state) {
        NET_OUT_SET_OUTPUT_STATE net_out_set_output_state = new NET_OUT_SET_OUTPUT_STATE();
        boolean result = INetSDK.SetAlarmRegionInfo(mLoginHandle.handle, 3, net_in_set_output_state, net_out_set_output_state, 5000);
        if (result) {
            Log.d(TAG, "setOutputState success.");
        } else
            Log.d(TAG, "setOutputState failed." + INetSDK.GetLastError());
        return result;
    }

    /**
     * Queries with get type code 10 and a default input struct. The per-zone trouble entries stay
     * in net_out_get_zones_trouble.stuTroubleInfo, and only the count is reported separately in
     * the log.
     */
    public boolean getZonesTrouble() {
        NET_IN_GET_ZONES_TROUBLE net_in_get_zones_trouble = new NET_IN_GET_ZONES_TROUBLE();
        net_out_get_zones_trouble = new NET_OUT_GET_ZONES_TROUBLE();
        boolean result = INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 10, net_in_get_zones_trouble, net_out_get_zones_trouble, 5000);
        if (result) {
            Log.d(TAG, "getZonesTrouble success.");
            int nZoneRet = net_out_get_zones_trouble.nZoneRet;
            NET_ZONE_TROUBLE_INFO[] stuTroubleInfo = net_out_get_zones_trouble.stuTroubleInfo;
            Log.d(TAG, "nZoneRet:" + nZoneRet + " stuTroubleInfo: " + stuTroubleInfo);
        } else
            Log.d(TAG, "getZonesTrouble failed." + INetSDK.GetLastError());
        return result;
    }

    /**
     * Returns the handle currently used by every SDK call here. It is null until setmLoginHandle
     * has been called.
     */
    public LoginHandle getmLoginHandle() {
        return mLoginHandle;
    }

    /**
     * Replaces the handle for all later calls on the shared instance. It does not touch results
     * already stored in the static fields.
     */
    public void setmLoginHandle(LoginHandle mLoginHandle) {
        this.mLoginHandle = mLoginHandle;
    }
}
