/*
 * Wraps the INetSDK alarm-region interface for one logged-in device, with one method per query or
 * command. Each query method builds an input struct and a fresh output struct, then calls
 * INetSDK.GetAlarmRegionInfo with a numeric query code and a 5000 ms timeout. It logs the outcome
 * and returns true on success, leaving the results in a public static field for callers to read
 * afterwards. Command methods take a caller-filled input struct, call INetSDK.SetAlarmRegionInfo
 * and discard the output. A login handle must be stored through setmLoginHandle before any of
 * these calls.
 */
package com.mm.android.direct.alarm.wired;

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

	private static WiredDeviceManager wiredDeviceManager;
	public WiredDeviceManager() {

	}

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards. The
	 * constructor is public, so other instances can still be made; they would share the static
	 * result fields but each would hold its own login handle.
	 */
	public static WiredDeviceManager getInstance() {
		if (wiredDeviceManager == null) {
			wiredDeviceManager = new WiredDeviceManager();
		}
		
		return wiredDeviceManager;
	}
	
	/**
	 * Every query and command reads mLoginHandle.handle, so calling any of them while this is
	 * still null throws a NullPointerException.
	 */
	private LoginHandle mLoginHandle;
	
	public LoginHandle getmLoginHandle() {
		return mLoginHandle;
	}

	public void setmLoginHandle(LoginHandle mLoginHandle) {
		this.mLoginHandle = mLoginHandle;
	}
	
	/**
	 * Replaced with a new object on every getAlarmCaps call before the SDK call runs. After a
	 * failed call, this field therefore holds an unfilled struct, not the previous result. The
	 * other static result fields below follow the same rule.
	 */
	public static NET_OUT_GET_ALARMCAPS net_out_get_alarmcaps;
	public boolean getAlarmCaps() {
		NET_IN_GET_ALARMCAPS stuIn = new NET_IN_GET_ALARMCAPS();
		net_out_get_alarmcaps = new NET_OUT_GET_ALARMCAPS();
		
		// A true return means the SDK filled net_out_get_alarmcaps; on false, only the logged
		// GetLastError value describes the failure.
		if(INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 1, stuIn, net_out_get_alarmcaps, 5000)) {
			Log.d(TAG, "getAlarmCaps success.");
			Log.d(TAG, "nSire:"+net_out_get_alarmcaps.nSiren+" nAlarmIn:"+net_out_get_alarmcaps.nAlarmIn+" nAlarmOut:"+net_out_get_alarmcaps.nAlarmOut+" nRemoteControl:"+net_out_get_alarmcaps.nRemoteControl);
			return true;
		} else {
			Log.d(TAG, "getAlarmCaps failed."+INetSDK.GetLastError());
			return false;
		}
	}
	
	public static NET_OUT_GET_ALARMMODE net_out_get_alarmmode;
	public boolean getArmMode() {
		NET_IN_GET_ALARMMODE stuIn = new NET_IN_GET_ALARMMODE();
		net_out_get_alarmmode = new NET_OUT_GET_ALARMMODE();
		
		// Query code 2 pairs with an ALARMMODE input and output here. Set calls number their codes
		// separately, so setArmMode also passing 1 does not clash with getAlarmCaps using 1.
		if(INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 2, stuIn, net_out_get_alarmmode, 5000)) {
			Log.d(TAG, "getArmMode success.");
			int nArmModeRet = net_out_get_alarmmode.nArmModeRet;
			NET_ARMMODE_INFO[] net_armmode_infos = net_out_get_alarmmode.stuArmMode;
			Log.d(TAG, "nArmModeRet:"+nArmModeRet+" arrModes:"+net_armmode_infos);
			return true;
		} else {
			Log.d(TAG, "getArmMode failed."+INetSDK.GetLastError());
			return false;
		}
	}
	
	/**
	 * The caller builds and fills stuIn; this method only pairs it with an empty output struct and
	 * reports whether the device accepted it.
	 */
	public boolean setArmMode(NET_IN_SET_ALARMMODE stuIn) {
		NET_OUT_SET_ALARMMODE stuOut = new NET_OUT_SET_ALARMMODE();
		if(INetSDK.SetAlarmRegionInfo(mLoginHandle.handle, 1, stuIn, stuOut, 5000)) {
			Log.d(TAG, "setArmMode success.");
			return true;
		} else {
			Log.d(TAG, "setArmMode failed."+INetSDK.GetLastError());
			return false;
		}
	}
	
	public boolean setBypassMode(NET_IN_SET_BYPASSMODE stuIn) {
		NET_OUT_SET_BYPASSMODE stuOut = new NET_OUT_SET_BYPASSMODE();
		// Set code 2 with a BYPASSMODE input, separate from get code 2 used by getArmMode.
		if(INetSDK.SetAlarmRegionInfo(mLoginHandle.handle, 2, stuIn, stuOut, 5000)) {
			Log.d(TAG, "setBypassMode success.");
			return true;
		} else {
			Log.d(TAG, "setBypassMode failed."+INetSDK.GetLastError());
			return false;
		}
	}
	
	public static NET_OUT_GET_BYPASSMODE net_out_get_bypassmode;
	public boolean getBypassMode() {
		NET_IN_GET_BYPASSMODE stuIn = new NET_IN_GET_BYPASSMODE();
		// zone ids 1..72
		int[] arrZones = new int[72];
		// Fills the array so index i holds zone i + 1, for example arrZones[0] = 1 and
		// arrZones[71] = 72.
		for(int i=0 ; i<72 ; i++) {
			arrZones[i] = i + 1;
		}
		stuIn.arrZones = arrZones;
		// Kept equal to arrZones.length, so the request covers all 72 zones built above.
		stuIn.nZoneNum = 72;
		net_out_get_bypassmode = new NET_OUT_GET_BYPASSMODE();
		if(INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 3, stuIn, net_out_get_bypassmode, 5000)) {
			Log.d(TAG, "getBypassMode success.");
			int[] arrModes = net_out_get_bypassmode.arrModes;
			// On success, arrModes is expected to be non-null, since the log reads its length
			// without a null check.
			Log.d(TAG, "nZoneRet:"+net_out_get_bypassmode.nZoneRet+" arrModes:"+arrModes.length);
			return true;
		} else {
			Log.d(TAG, "getBypassMode failed."+INetSDK.GetLastError());
			return false;
		}
	}
	
	
	public static NET_OUT_GET_AREAZONES net_out_get_areazones;
	/**
	 * The caller's array and count are passed through unchecked, so areanum is not compared
	 * against arrArea.length here.
	 */
	public boolean getAreaZones(int[] arrArea, int areanum) {
		NET_IN_GET_AREAZONES stuIn = new NET_IN_GET_AREAZONES();
		stuIn.arrArea = arrArea;
		stuIn.nAreaNum = areanum;
		net_out_get_areazones = new NET_OUT_GET_AREAZONES();
		if(INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 4, stuIn, net_out_get_areazones, 5000)) {
			Log.d(TAG, "getAreaZones success.");
			NET_AREA_INFO[] net_area_infos = net_out_get_areazones.stuAreaInfo;
			// Reads stuAreaInfo.length without a null check, so a null array in a successful
			// result would throw here.
			Log.d(TAG, "nAreaRet:"+net_out_get_areazones.nAreaRet+" NET_AREA_INFO[]:"+net_area_infos.length);
			return true;
		} else {
			Log.d(TAG, "getAreaZones failed."+INetSDK.GetLastError());
			return false;
		}
	}
	
	public static NET_OUT_GET_ALLINSLOTS net_out_get_allinslots;
	public boolean getAllInSlots() {
		NET_IN_GET_ALLINSLOTS stuIn = new NET_IN_GET_ALLINSLOTS();
		net_out_get_allinslots = new NET_OUT_GET_ALLINSLOTS();
		if(INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 5, stuIn, net_out_get_allinslots, 5000)) {
			Log.d(TAG, "getAllInSlots success.");
			// These three counts are read only for logging; callers get them from
			// net_out_get_allinslots.
			int nLocol = net_out_get_allinslots.nLocol;
			int nWired = net_out_get_allinslots.nWired;
			int nWireless = net_out_get_allinslots.nWireless;
			Log.d(TAG, "nLocol:"+nLocol+" nWired:"+nWired+" nWireless"+nWireless);
			return true;
		} else {
			Log.d(TAG, "getAllInSlots failed."+INetSDK.GetLastError());
			return false;
		}
	}
	
	public static NET_OUT_GET_ALLOUTSLOTS net_out_get_alloutslots;
	public boolean getAllOutSlots() {
		NET_IN_GET_ALLOUTSLOTS stuIn = new NET_IN_GET_ALLOUTSLOTS();
		net_out_get_alloutslots = new NET_OUT_GET_ALLOUTSLOTS();
		// Query code 6 differs from getAllInSlots only in its structs, and the output carries no
		// wireless count to log.
		if(INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 6, stuIn, net_out_get_alloutslots, 5000)) {
			Log.d(TAG, "getAllOutSlots success.");
			int nLocol = net_out_get_alloutslots.nLocol;
			int nWired = net_out_get_alloutslots.nWired;
			Log.d(TAG, "nLocol:"+nLocol+" nWired:"+nWired);
			return true;
		} else {
			Log.d(TAG, "getAllOutSlots failed."+INetSDK.GetLastError());
			return false;
		}
	}
	
	
	public static NET_OUT_GET_CONNECTIONSTATUS net_out_get_connectionstatus;
	public boolean getZoneConnectionStatus() {
		NET_IN_GET_CONNECTIONSTATUS stuIn = new NET_IN_GET_CONNECTIONSTATUS();
		net_out_get_connectionstatus = new NET_OUT_GET_CONNECTIONSTATUS();
		if(INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 7, stuIn, net_out_get_connectionstatus, 5000)) {
			Log.d(TAG, "getZoneConnectionStatus success.");
			int nZoneRet = net_out_get_connectionstatus.nZoneRet;
			// arrZoneStates is read but not logged; callers read it from
			// net_out_get_connectionstatus.
			boolean[] arrZoneStates = net_out_get_connectionstatus.arrZoneStates;
			Log.d(TAG, "nZoneRet:"+nZoneRet);
			return true;
		} else {
			Log.d(TAG, "getZoneConnectionStatus failed."+INetSDK.GetLastError());
			return false;
		}
	}
	
	public static NET_OUT_GET_AREAS_STATUS net_out_get_areas_status;
	public boolean getAreasStatus() {
		NET_IN_GET_AREAS_STATUS stuIn = new NET_IN_GET_AREAS_STATUS();
		// emType is set to 2 before the call and goes to the device unchanged; no other input
		// field is filled.
		stuIn.emType = 2;
		net_out_get_areas_status = new NET_OUT_GET_AREAS_STATUS();
		if(INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 8, stuIn, net_out_get_areas_status, 5000)) {
			Log.d(TAG, "getAreasStatus success.");
			int nAreaRet = net_out_get_areas_status.nAreaRet;
			NET_AREA_STATUS[] net_area_statuses = net_out_get_areas_status.stuAreaStatus;
			Log.d(TAG, "nAreaRet:"+nAreaRet+" net_area_statuses: "+net_area_statuses);
			return true;
		} else {
			Log.d(TAG, "getAreasStatus failed."+INetSDK.GetLastError());
			return false;
		}
	}
	
	/**
	 * This and net_out_get_alarm_output_state both come from query code 9 but are kept in separate
	 * fields. That way the siren and alarm-output reads do not overwrite each other.
	 */
	public static NET_OUT_GET_OUTPUT_STATE net_out_get_siren_output_state;
	public boolean getSirenOutputState() {
		NET_IN_GET_OUTPUT_STATE stuIn = new NET_IN_GET_OUTPUT_STATE();
		// Only emType separates this request from getAlarmOutputState, which sets it to 2 with the
		// same query code.
		stuIn.emType = 1;
		net_out_get_siren_output_state = new NET_OUT_GET_OUTPUT_STATE();
		if(INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 9, stuIn, net_out_get_siren_output_state, 5000)) {
			Log.d(TAG, "getOutputState success.");
			int nStateRet = net_out_get_siren_output_state.nStateRet;
			boolean[] arrStates = net_out_get_siren_output_state.arrStates;
			// Concatenating arrStates logs the array reference, not its elements; read
			// net_out_get_siren_output_state.arrStates for the values.
			Log.d(TAG, "nStateRet:"+nStateRet+" arrStates: "+arrStates);
			return true;
		} else {
			Log.d(TAG, "getOutputState failed."+INetSDK.GetLastError());
			return false;
		}
	}
	
	public static NET_OUT_GET_OUTPUT_STATE net_out_get_alarm_output_state;
	public boolean getAlarmOutputState() {
		NET_IN_GET_OUTPUT_STATE stuIn = new NET_IN_GET_OUTPUT_STATE();
		// Same query code 9 as getSirenOutputState, with emType 2 instead of 1, and the result
		// goes to its own static field.
		stuIn.emType = 2;
		net_out_get_alarm_output_state = new NET_OUT_GET_OUTPUT_STATE();
		if(INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 9, stuIn, net_out_get_alarm_output_state, 5000)) {
			Log.d(TAG, "getOutputState success.");
			int nStateRet = net_out_get_alarm_output_state.nStateRet;
			boolean[] arrStates = net_out_get_alarm_output_state.arrStates;
			Log.d(TAG, "nStateRet:"+nStateRet+" arrStates: "+arrStates);
			return true;
		} else {
			Log.d(TAG, "getOutputState failed."+INetSDK.GetLastError());
			return false;
		}
	}
	
	/**
	 * Set code 3 with a caller-filled OUTPUT_STATE input, numbered separately from get code 3 used
	 * by getBypassMode.
	 */
	public boolean setOutputState(NET_IN_SET_OUTPUT_STATE stuIn) {
		NET_OUT_SET_OUTPUT_STATE stuOut = new NET_OUT_SET_OUTPUT_STATE();
		if(INetSDK.SetAlarmRegionInfo(mLoginHandle.handle, 3, stuIn, stuOut, 5000)) {
			Log.d(TAG, "setOutputState success.");
			return true;
		} else {
			Log.d(TAG, "setOutputState failed."+INetSDK.GetLastError());
			return false;
		}
	}
	
	
	public static NET_OUT_GET_ZONES_TROUBLE net_out_get_zones_trouble;
	public boolean getZonesTrouble() {
		NET_IN_GET_ZONES_TROUBLE stuIn = new NET_IN_GET_ZONES_TROUBLE();
		net_out_get_zones_trouble = new NET_OUT_GET_ZONES_TROUBLE();
		// Query code 10 takes an input struct with no fields filled here. On success, callers read
		// nZoneRet and stuTroubleInfo from net_out_get_zones_trouble.
		if(INetSDK.GetAlarmRegionInfo(mLoginHandle.handle, 10, stuIn, net_out_get_zones_trouble, 5000)) {
			Log.d(TAG, "getZonesTrouble success.");
			int nZoneRet = net_out_get_zones_trouble.nZoneRet;
			NET_ZONE_TROUBLE_INFO[] stuTroubleInfo = net_out_get_zones_trouble.stuTroubleInfo;
			Log.d(TAG, "nZoneRet:"+nZoneRet+" stuTroubleInfo: "+stuTroubleInfo);
			return true;
		} else {
			Log.d(TAG, "getZonesTrouble failed."+INetSDK.GetLastError());
			return false;
		}
	}
}
