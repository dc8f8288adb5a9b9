/*
 * Static helpers for an alarm host (AlarmBoxDevice) and its child AlarmPart zones, covering
 * per-mode arming flags, part discovery and several device status queries made through INetSDK.
 * Each part keeps a modeState in which bit 0 means CUSTOM, bit 1 OUTSIDE and bit 2 HOME.
 * isAlarmPartEnableInMode reads one of these bits, convertModeToNum sets or clears one, and
 * syncDataFromNetBox rebuilds them from the host's scene config before saving each part through
 * AlarmPartManager. SharedPreferences hold only boolean flags, keyed by the host's getIp() value
 * plus a mode suffix, that record whether a mode has been saved. The SIM, power and MMS queries
 * store their results in shared static fields, so setContacList relies on an earlier successful
 * getContacList call.
 */
package com.mm.android.deviceaddbase.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import com.company.NetSDK.CFG_COMMGLOBAL_INFO;
import com.company.NetSDK.CFG_SCENE_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_ALARM_CHANNEL_COUNT;
import com.company.NetSDK.NET_CODEID_INFO;
import com.company.NetSDK.NET_GET_CODEID_COUNT;
import com.company.NetSDK.NET_GET_CODEID_LIST;
import com.company.NetSDK.NET_IN_NETAPP_LINK_STATUS;
import com.company.NetSDK.NET_IN_SIMINFO_GET_SIMSTATE;
import com.company.NetSDK.NET_OUT_NETAPP_LINK_STATUS;
import com.company.NetSDK.NET_OUT_SIMINFO_GET_SIMSTATE;
import com.company.NetSDK.NET_POWER_STATUS;
import com.company.NetSDK.SDKDEV_MMS_CFG;
import com.company.NetSDK.SDKDEV_NETINTERFACE_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.db.AlarmPartManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class AlarmBoxHelper {

	public static String TAG = "AlarmBoxHelper";
	public static final String HASOUTSIDEMODE = "has_outside_mode";
	public static final String HASHOMEMODE = "has_home_mode";
	public static final String HASCUSTOMMODE = "has_custom_mode";
	public static final String ALARMPARTID = "alarmpart_id";
	public static final String ALARMPARTSTATE = "alarmpart_state";
	public static final String BOXID = "box_id";
	public static final String ACTION_UPDATE_ALARMBOX_INFO = "com.mm.android.direct.gdmssphone.updateAlarmbox";
	
	public static final int NAME_LENGHT = 80;
	public static final int EDIT_ACTION = 0;
	public static final int ADD_ACTION = 1;

	public static final String ALARMBOX_FILE_PATH = "alarmbox/";
	
	/**
	 * Each value owns one bit of AlarmPart.modeState: CUSTOM is bit 0 (value 1), OUTSIDE is bit 1
	 * (value 2) and HOME is bit 2 (value 4).
	 */
	public static enum AlarmBoxMode{
		OUTSIDE,
		HOME,
		CUSTOM
	}
	/**
	 * Marks one mode as saved for this host by writing true under "<getIp()>_<flag>", for example
	 * "<ip>_has_home_mode" for HOME, then writes every child part back to the database, which is
	 * where the part mode bits live. If the box is null or has no child parts it returns without
	 * writing, so the flag stays unset.
	 */
	public static void saveModeConfig(SharedPreferences sharedPreferences,AlarmBoxDevice alarmBox, AlarmBoxMode mode){
		if(alarmBox == null){
			return;
		}
		// The cast requires getChildDevices to return an ArrayList; any other List type would
		// throw ClassCastException.
		ArrayList<AlarmPart> alarmParts = (ArrayList<AlarmPart>) alarmBox.getChildDevices();
		if(alarmParts == null ||alarmParts.size() == 0){
			return;
		}
		
		String modeName =  HASCUSTOMMODE;
		switch(mode){
		case HOME:
			modeName = HASHOMEMODE;
			break;
		case OUTSIDE:
			modeName = HASOUTSIDEMODE;
			break;
		case CUSTOM:
			modeName = HASCUSTOMMODE;
			break;
		}
		String deviceID = alarmBox.getIp();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String key = deviceID +"_"+modeName;
		editor.putBoolean(key, true);
		for(int i = 0; i < alarmParts.size(); i++){
			AlarmPart alarmPart = alarmParts.get(i);
            AlarmPartManager.instance().updateAlarmPart(alarmPart);
		}
		// The flag is committed only after every part has been written to the database; commit()
		// writes synchronously and its boolean result is ignored.
		editor.commit();
	}
	/**
	 * Works like saveModeConfig but sets all three mode flags at once; here the flags are
	 * committed before the parts are written, the reverse of saveModeConfig's order.
	 */
	public static void saveAllModeConfig(SharedPreferences sharedPreferences,AlarmBoxDevice alarmBox){
		if(alarmBox == null){
			return;
		}
		ArrayList<AlarmPart> alarmParts = (ArrayList<AlarmPart>) alarmBox.getChildDevices();
		if(alarmParts == null ||alarmParts.size() == 0){
			return;
		}
		
		String deviceID = alarmBox.getIp();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String key = deviceID +"_"+HASHOMEMODE;
		editor.putBoolean(key, true);
		key = deviceID +"_"+HASOUTSIDEMODE;
		editor.putBoolean(key, true);
		key = deviceID +"_"+HASCUSTOMMODE;
		editor.putBoolean(key, true);
		editor.commit();
		for(int i = 0; i < alarmParts.size(); i++){
			AlarmPart alarmPart = alarmParts.get(i);
			AlarmPartManager.instance().updateAlarmPart(alarmPart);
		}
	}
	
	/**
	 * Copies each child part's stored modeState from the database, matched by serial number, but
	 * only after the CUSTOM flag has been saved for this host. Parts with no database row keep
	 * their current state, and the same list is edited in place and set back on the box.
	 */
	public static void getCustomConfig(SharedPreferences sharedPreferences, AlarmBoxDevice alarmBox){
		if(alarmBox == null){
			return;
		}
		ArrayList<AlarmPart> alarmParts = (ArrayList<AlarmPart>) alarmBox.getChildDevices();
		if(alarmParts == null ||alarmParts.size() == 0){
			return;
		}
		if(!hasModeConfig(sharedPreferences, alarmBox, AlarmBoxMode.CUSTOM)){
			return;
		}
		for(int i = 0; i < alarmParts.size(); i++){
			AlarmPart alarmPart = alarmParts.get(i);
			AlarmPart dbAlarmPart = AlarmPartManager.instance().getAlarmPartByPartSn(alarmPart.getSnName());
			if(dbAlarmPart != null){
				alarmPart.setModeState(dbAlarmPart.getModeState());
			}
		}
		alarmBox.setChildDevices(alarmParts);
		return;
	}
	
	/**
	 * Returns the flag written by saveModeConfig or saveAllModeConfig for this host and mode; it
	 * is false if that mode was never saved or if the box is null.
	 */
	public static boolean hasModeConfig(SharedPreferences sharedPreferences, AlarmBoxDevice alarmBox,AlarmBoxMode mode){
		if(alarmBox == null){
			return false;
		}
		String modeName =  HASCUSTOMMODE;
		switch(mode){
		case HOME:
			modeName = HASHOMEMODE;
			break;
		case OUTSIDE:
			modeName = HASOUTSIDEMODE;
			break;
		case CUSTOM:
			modeName = HASCUSTOMMODE;
			break;
		}
		String deviceID = alarmBox.getIp();
		String key = deviceID +"_"+modeName;
		return sharedPreferences.getBoolean(key, false);
	}
	
	
	
	/**
	 * Unlike getCustomConfig, loads the stored modeState for every part without checking any
	 * saved-mode flag.
	 */
	public static void getHomeConfig(SharedPreferences sharedPreferences, AlarmBoxDevice alarmBox) {
		if(alarmBox == null){
			return;
		}
		ArrayList<AlarmPart> alarmParts = (ArrayList<AlarmPart>) alarmBox.getChildDevices();
		if(alarmParts == null ||alarmParts.size() == 0){
			return;
		}
		for(int i = 0; i < alarmParts.size(); i++){
			AlarmPart alarmPart = alarmParts.get(i);
			AlarmPart dbAlarmPart = AlarmPartManager.instance().getAlarmPartByPartSn(alarmPart.getSnName());
			if(dbAlarmPart != null){
				alarmPart.setModeState(dbAlarmPart.getModeState());
			}
		}
		alarmBox.setChildDevices(alarmParts);
		return;
	}
	
	/**
	 * Same loading steps as getHomeConfig: every part found by serial number in the database takes
	 * its stored modeState.
	 */
	public static void getOutsideConfig(SharedPreferences sharedPreferences, AlarmBoxDevice alarmBox) {
		if(alarmBox == null){
			return;
		}
		ArrayList<AlarmPart> alarmParts = (ArrayList<AlarmPart>) alarmBox.getChildDevices();
		if(alarmParts == null ||alarmParts.size() == 0){
			return;
		}
		for(int i = 0; i < alarmParts.size(); i++){
			AlarmPart alarmPart = alarmParts.get(i);
			AlarmPart dbAlarmPart = AlarmPartManager.instance().getAlarmPartByPartSn(alarmPart.getSnName());
			if(dbAlarmPart != null){
				alarmPart.setModeState(dbAlarmPart.getModeState());
			}
		}
		alarmBox.setChildDevices(alarmParts);
		return;
	}
	/**
	 * 根据安防主机获取子设备列表
	 */
	public static ArrayList<AlarmPart> getAlarmPartList(Context context, LoginHandle mLoginHandle,AlarmBoxDevice alarmBox) {
		// Builds the list in two passes and saves nothing. The first pass makes one part per local
		// alarm input, with serial "10000"+i (input 0 gives "100000", input 12 gives "1000012"),
		// type 9, channel i and a label such as the type name plus " 1". The second pass makes one
		// part per code-ID entry.
		final ArrayList<AlarmPart> alarmPartList1 = new ArrayList<AlarmPart>();
		NET_ALARM_CHANNEL_COUNT alarmChannelCount = new NET_ALARM_CHANNEL_COUNT();
		// If this query fails, the local-input parts are skipped but the code-ID pass still runs.
		boolean isSuccessGetChannelCount = INetSDK.QueryDevState(mLoginHandle.handle, 80, alarmChannelCount, 5000);
		if(isSuccessGetChannelCount){
			int count = alarmChannelCount.nLocalAlarmIn;
			LogHelper.i("nxw_count", ""+ count , null);
			for(int i = 0; i < count; i++){
				AlarmPart part = new AlarmPart();
				part.setName("Default_Alarm");
				part.setAlarmboxsn(alarmBox.getIp());
				part.setSnName("10000"+i);
				part.setModeState(0);
				part.setChannelID(i);
				part.setPartType(9);
				part.setName(getTypeName(part.getPartType(), context)+" "+(i+1));
				part.setState(true);
				alarmPartList1.add(part);
			}
		}
	LogHelper.i("nxw_", "alarmInNumber" + mLoginHandle.alarmInNumber, null);
	LogHelper.i("nxw_", "alarmOutNumber" + mLoginHandle.alarmOutNumber, null);
	LogHelper.i("nxw_", "channelNumber" + mLoginHandle.channelNumber, null);
	NET_GET_CODEID_COUNT mCodeid_COUNT = new NET_GET_CODEID_COUNT();
	// The success flag of the count query is not checked; the count field alone decides whether
	// the list is fetched.
	INetSDK.QueryDevState(mLoginHandle.handle, 5484, mCodeid_COUNT, 5000);
	LogHelper.i("info", "nCodeIDCount=" + mCodeid_COUNT.nCodeIDCount, null);
	if(mCodeid_COUNT.nCodeIDCount != 0) {
		// The list object is sized by the count before the query fills it.
		NET_GET_CODEID_LIST mCodeid_LIST = new NET_GET_CODEID_LIST(mCodeid_COUNT.nCodeIDCount);
		boolean ret = INetSDK.QueryDevState(mLoginHandle.handle, 5485, mCodeid_LIST, 5000);
		if (ret) {
			NET_CODEID_INFO[] listInfo = mCodeid_LIST.pstuCodeIDInfo;
			for(NET_CODEID_INFO codeid : listInfo){
				AlarmPart part = new AlarmPart();
				part.setName("Default");
				part.setAlarmboxsn(alarmBox.getIp());
				try {
					LogHelper.i("info", "a:" + new String(codeid.szSerialNumber, "UTF-8"), null);
					// If decoding throws, this part gets no serial from the entry but is still
					// added.
					part.setSnName(new String(codeid.szSerialNumber, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				part.setModeState(0);
				part.setChannelID(codeid.nChannel);
				part.setPartType(getRealType(codeid));
				part.setName(getTypeName(part.getPartType(), context));
				LogHelper.i("info", "codeid.bEnable=" + codeid.bEnable, null);
				part.setState(codeid.bEnable);
				// Entries whose mapped type is 8, which getTypeName labels with
				// part_detail_smartlock, are dropped; getRealType runs a second time here and logs
				// again.
				if(getRealType(codeid) != 8) {
					alarmPartList1.add(part);
				}
			}
		}
		
	}

		return alarmPartList1;
	}
	/**
	 * Maps an entry's emType and emSenseMethod to the part-type codes that getTypeName
	 * understands. emType 2 is resolved by sense method (for example, sense method 1 gives 4 and
	 * sense method 5 gives 0), while emTypes 3, 5, 7 and 8 map directly to 3, 5, 8 and 13. Any
	 * other value, including emType 2 with an unlisted sense method, falls back to 0.
	 */
	private static int getRealType(NET_CODEID_INFO codeid){
		LogHelper.i("info", "codeid.emType=" + codeid.emType + ",codeid.emSenseMethod=" + codeid.emSenseMethod, null);
		if(codeid.emType == 2){
			if(codeid.emSenseMethod == 1){
				return 4;
			}else if (codeid.emSenseMethod == 5){
				return 0;
			}else if (codeid.emSenseMethod == 3){
				return 6;
			}else if (codeid.emSenseMethod == 6){
				return 7;
			}else if (codeid.emSenseMethod == 9){
				return 11;
			} else if (codeid.emSenseMethod == 7){
				return 10;
			}else if (codeid.emSenseMethod == 10){
				return 12;
			}else if (codeid.emSenseMethod == 4){
				return 14;
			}
		}else if(codeid.emType ==5){
			return 5;
		}else if(codeid.emType ==3){
			return 3;
		} else if (codeid.emType == 7) {
			return 8;
		} else if (codeid.emType == 8) {
			return 13;
		}
		return 0;
	}
	
/**
 * Turns a part-type code into a localized label from the app resources; codes without a case, such
 * as 1, 2 or 15, give an empty string.
 */
private static String getTypeName(int partType,Context context){
	String name ="";
	Resources resources = context.getResources();
	switch (partType) {
	// 红外探测器
	case 0:
		name = resources.getString(R.string.part_detail_red);
		break;
	// 磁，门禁
	case 4:
		name = resources.getString(R.string.part_detail_magnetomer);
		break;
	// 窗帘位移
	case 6:
		name = resources
				.getString(R.string.part_detail_curtain_sensor);
		break;
	// 报警键
	case 5:
		name = resources.getString(R.string.part_detail_alarm);
		break;
	// 智能锁
	case 8:
		name = resources.getString(R.string.part_detail_smartlock);
		break;
	// 遥控器
	case 3:
		name = resources.getString(R.string.part_detail_remotecontrol);

		break;
	case 9:
		name = resources.getString(R.string.part_detail_detect_area);

		break;
	case 11:
		name = resources
				.getString(R.string.part_detail_flood_detector);
		break;
	case 10:
		name = resources
				.getString(R.string.part_detail_smoke_detector);
		break;
	case 12:
		name = resources
				.getString(R.string.part_detail_triple_tech_pir_detector);
		break;
	case 14:
		name = resources
				.getString(R.string.part_detail_mobile_sensor);
		break;
	case 13:
		name = resources
				.getString(R.string.part_detail_wireless_repeater);
		break;
	case 7:
		name = resources
				.getString(R.string.push_type_urgency_button);
	default:
		break;
	}
	return name;
		
	}
	/**
	 * Maps each of eleven event names to channels 0 through 79. Every key refers to the same list
	 * object, so changing the list through one key changes it for all of them.
	 */
	public static HashMap<String, ArrayList<Integer>> getPushMap(){
		
		HashMap<String, ArrayList<Integer>> pushMap = new HashMap<String, ArrayList<Integer>>();
		ArrayList<Integer> tempChannelList=new ArrayList<Integer>();
		for(int i = 0; i < 80; i++){
			tempChannelList.add(i);
		}
		if(tempChannelList.size()>0)
		{
			pushMap.put("AlarmLocal", tempChannelList);
			pushMap.put("RCEmergencyCall", tempChannelList);
			pushMap.put("WireLessDevLowPower", tempChannelList);
			pushMap.put("SensorAbnormal", tempChannelList);
			pushMap.put("ModuleLost", tempChannelList);
			pushMap.put("PartsSelfCheck", tempChannelList);
			pushMap.put("AreaAlarm", tempChannelList);
			pushMap.put("SystemTamper", tempChannelList);
			pushMap.put("ZoneModuleLost", tempChannelList);
			pushMap.put("ACLoss", tempChannelList);
			pushMap.put("LowSystemBattery", tempChannelList);
		}
		
		
	
		return pushMap;
	}
	
	/**
	 * The broadcast carries no extras, so receivers get only the action string.
	 */
	public static void sendUpdateBoxMsg(Context context){
		Intent intent = new Intent();
		intent.setAction(AlarmBoxHelper.ACTION_UPDATE_ALARMBOX_INFO);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Tests the mode's bit in the part's modeState: HOME checks bit 2, OUTSIDE bit 1 and CUSTOM
	 * bit 0. For example, state 5 (binary 101) is enabled for HOME and CUSTOM and disabled for
	 * OUTSIDE.
	 */
	public static boolean isAlarmPartEnableInMode(AlarmBoxMode mode, AlarmPart alarmPart){
		boolean isEnable = true;
		int num = 0;
		switch(mode){
		case HOME:
			num = 2;
			break;
		case OUTSIDE:
			num = 1;
			break;
		case CUSTOM:
			num = 0;
			break;
		}
		
		int state = alarmPart.getModeState();
		int v = (state>>num)&1;
		if(v != 1){
			isEnable = false;
		}
		return isEnable;
		
	}
	/**
	 * Performs the same bit test on a raw state value, for callers that hold no AlarmPart.
	 */
	public static boolean isAlarmPartEnableInMode(AlarmBoxMode mode, int state){
		boolean isEnable = true;
		int num = 0;
		switch(mode){
		case HOME:
			num = 2;
			break;
		case OUTSIDE:
			num = 1;
			break;
		case CUSTOM:
			num = 0;
			break;
		}
		
		int v = (state>>num)&1;
		if(v != 1){
			isEnable = false;
		}
		return isEnable;
		
	}
	
	/**
	 * Returns the part's modeState with the mode's bit set or cleared, without storing it on the
	 * part. Clearing masks with the other two bits, so bits above bit 2 are dropped too: from
	 * state 5, disabling HOME gives 5&3 = 1 and enabling OUTSIDE gives 5|2 = 7. If the bit already
	 * matches isEnable, the state is returned unchanged.
	 */
	public static int convertModeToNum(AlarmBoxMode mode, AlarmPart alamPart, boolean isEnable){
		int result = alamPart.getModeState();
		boolean isModeEnable = isAlarmPartEnableInMode(mode, alamPart);
		switch(mode){
		case HOME:
			if(isModeEnable){
				if(!isEnable){
					result = result&3;
				}
			}else{
				if(isEnable){
					result = result | 4;
				}
			}
			break;
		case OUTSIDE:
			if(isModeEnable){
				if(!isEnable){
					result = result&5;
				}
			}else{
				if(isEnable){
					result = result | 2;
				}
			}
			break;
		case CUSTOM:
			if(isModeEnable){
				if(!isEnable){
					result = result&6;
				}
			}else{
				if(isEnable){
					result = result | 1;
				}
			}
			break;
		}
		return result;
	}
	
	/**
	 * Returns the text before the first colon, so "ABC:12" gives "ABC" and ":12" gives "". Null
	 * and colon-free input come back as is. A lone ":" also comes back unchanged, because split
	 * drops trailing empty strings and yields an empty array.
	 */
	public static String customSn(String result){
	if(result != null && result.contains(":")){
		String[] results = result.split(":");
		if(results.length > 0){
			result = results[0];
		}
	}
	return result; 
	}

	/**
	 * Reloads the host's parts from the database and replaces the box's child list with them. It
	 * then rebuilds each part's modeState from the first three scenes: each scene whose armed
	 * channel list contains the part's channel sets that scene's mode bit. For example, a part on
	 * channel 3 listed in the HOME and CUSTOM scenes ends with state 5. Each part is then saved,
	 * and nothing happens if either argument is null.
	 */
	public static void syncDataFromNetBox (CFG_COMMGLOBAL_INFO mCfg_COMMGLOBAL_INFO, AlarmBoxDevice mCurAlarmBox){
		if (mCfg_COMMGLOBAL_INFO != null && mCurAlarmBox != null) {
			ArrayList<AlarmPart> alarmParts = (ArrayList<AlarmPart>) AlarmPartManager.instance().getAlarmPartByType(mCurAlarmBox.getIp());
			mCurAlarmBox.setChildDevices(alarmParts);
			for(AlarmPart alarmPart: mCurAlarmBox.getChildDevices()){
				// Clearing first makes a mode whose scene no longer lists this channel end up
				// disabled.
				alarmPart.setModeState(0);
				for (int j = 0; j < 3; j++) {// 先获取防区所属模式
					// Requires stuScense to hold at least three entries.
					CFG_SCENE_INFO sceneTemp = mCfg_COMMGLOBAL_INFO.stuScense[j];
					AlarmBoxMode state = AlarmBoxMode.HOME; // 默认当前防区处于HOME的布防状态
					if (sceneTemp.emName == 2) { // 模式为HOME模式
						state = AlarmBoxMode.HOME;
					} else if (sceneTemp.emName == 1) { // 模式为OUTSIDE模式
						state = AlarmBoxMode.OUTSIDE;
					} else if (sceneTemp.emName == 8) { // 模式为CUSTOM模式
						state = AlarmBoxMode.CUSTOM;
					}
					
					if (sceneTemp.nRetAlarmInChannelsCount != 0) {// 如果有布防的防区
						for (int i = 0; i < sceneTemp.nRetAlarmInChannelsCount; i++) {
							if (alarmPart.getChannelID() == sceneTemp.pnAlarmInChannels[i]) {
								int state1 = AlarmBoxHelper.convertModeToNum(state,alarmPart,true);
								alarmPart.setModeState(state1);
							}
						}
					}
				}
				AlarmPartManager.instance().updateAlarmPart(alarmPart);
			}
		}
	}
	/**
	 * These fields hold the results of the last getSIMStatus, queryPowerStatus and getContacList
	 * calls; each call replaces its own field, and every caller shares them.
	 */
	public static NET_OUT_SIMINFO_GET_SIMSTATE net_out_siminfo_get_simstate;
	public static NET_POWER_STATUS stuPowerStatus;
	public static SDKDEV_MMS_CFG[] stuMMS;
	/**
	 * Asks for SIM state with emMode 1 and returns the SDK's success flag;
	 * net_out_siminfo_get_simstate is replaced by a new object even when the call fails.
	 */
	public static boolean getSIMStatus(LoginHandle loginHandle){
		
		NET_IN_SIMINFO_GET_SIMSTATE net_in_siminfo_get_simstate = new NET_IN_SIMINFO_GET_SIMSTATE();
		net_in_siminfo_get_simstate.emMode = 1;
		net_out_siminfo_get_simstate  = new NET_OUT_SIMINFO_GET_SIMSTATE();
		boolean ret = INetSDK.GetMobileSIMInfo(loginHandle.handle, 1, net_in_siminfo_get_simstate, net_out_siminfo_get_simstate, 5000);
		if(ret){
			Log.d(TAG, "GetMobileSIMInfo success.");
			Log.d(TAG, "SIM state:" + net_out_siminfo_get_simstate.emMode);
		} else {
			Log.d(TAG, "GetMobileSIMInfo failed." + INetSDK.GetLastError());
		}
		return ret;
		
	}
	/**
	 * Replaces stuPowerStatus with a new object on every call, whether or not the query succeeds,
	 * and returns the query's result.
	 */
	public static boolean queryPowerStatus(LoginHandle loginHandle){
		boolean ret = false;
		stuPowerStatus = new NET_POWER_STATUS();
		ret = INetSDK.QueryDevState(loginHandle.handle, 338, stuPowerStatus, 5000);
		if(ret){
			Log.d(TAG, "queryPowerStatus power state success.");
			Log.d(TAG, "power state bEnable:" + stuPowerStatus.bEnable + " nCount:" + stuPowerStatus.nCount);
		} else {
			Log.d(TAG, "queryPowerStatus power state failed." + INetSDK.GetLastError());
		}
		return ret;
	}
	/**
	 * Allocates a fresh one-element stuMMS array for GetDevConfig to fill; setContacList edits
	 * this same array, so this call must succeed first.
	 */
	public static boolean getContacList(LoginHandle loginHandle){
		boolean ret = false;
		stuMMS = new SDKDEV_MMS_CFG[1];
		stuMMS[0] = new SDKDEV_MMS_CFG();
		Integer error = new Integer(0);
		ret = INetSDK.GetDevConfig(loginHandle.handle, 40, -1, stuMMS, error, 5000);
		if (ret) {
			Log.d(TAG, "GetDevConfig DEV_MMS_CFG success. " + "enable:" + stuMMS[0].dwEnable + " type:"
					+ (int) stuMMS[0].byType + " title:" + new String(stuMMS[0].SZTitle).trim());
		} else{
			Log.d(TAG, "GetDevConfig DEV_MMS_CFG failed." + INetSDK.GetLastError());
		}
		return ret;
	}

	/**
	 * Appends bytes as a new receiver in slot dwReceiverNum, enables the config, clears the title,
	 * writes the whole config and re-reads it so stuMMS matches the device. It returns true only
	 * when both the write and the re-read succeed, and bytes must fit in one receiver slot.
	 */
	public static boolean setContacList(LoginHandle loginHandle, byte[] bytes){
		stuMMS[0].dwEnable = 1;
		String title = "";
		System.arraycopy(bytes, 0, stuMMS[0].SZReceiver[stuMMS[0].dwReceiverNum], 0, bytes.length);
		stuMMS[0].dwReceiverNum = stuMMS[0].dwReceiverNum + 1;
		// Zeroing the whole title buffer removes leftover bytes; because the title is empty, the
		// copy after it moves nothing.
		Arrays.fill(stuMMS[0].SZTitle, (byte) 0);
		System.arraycopy(title.getBytes(), 0, stuMMS[0].SZTitle, 0, title.getBytes().length);
		Integer error = new Integer(0);

		if (INetSDK.SetDevConfig(loginHandle.handle, 40, -1, stuMMS, 5000)) {
			if (INetSDK.GetDevConfig(loginHandle.handle, 40, -1, stuMMS, error, 5000)) {
				Log.d(TAG, "GetDevConfig DEV_MMS_CFG success. " + "enable:" + stuMMS[0].dwEnable + " type:"
						+ (int) stuMMS[0].byType + " title:" + new String(stuMMS[0].SZTitle).trim());
				return true;
			}
		} else{
			Log.d(TAG, "SetDevConfig DEV_MMS_CFG failed." + INetSDK.GetLastError());
		}
		return false;
	}
	/**
	 * Picks the first name in list order that is "eth2" or "wlan0", so ["eth0","wlan0","eth2"]
	 * gives "wlan0". A null, empty or non-matching list gives "eth2".
	 */
	public static String getNetName(ArrayList<String> names){
		if(names != null && names.size() > 0) {
			for(String name : names) {
				if(name.equals("eth2") || name.equals("wlan0")) {
					return name;
				}
			}
		}
		return "eth2";
	}
	
	/**
	 * Lists up to 64 network interfaces, removes duplicate trimmed names, picks one with
	 * getNetName and asks for its link status. It returns true only when both queries succeed and
	 * bWorking is set; the interface checked may be eth2 or wlan0.
	 */
	public static boolean getWIFIEnableState(LoginHandle loginHandle){
		SDKDEV_NETINTERFACE_INFO[] stuNetInterface;
		boolean bRet = false;
		int i = 0;
		
		stuNetInterface = new SDKDEV_NETINTERFACE_INFO[64];
		for ( i = 0; i < stuNetInterface.length; ++i )
			stuNetInterface[i] = new SDKDEV_NETINTERFACE_INFO();
		Integer validCount = new Integer(0);
		bRet = INetSDK.QueryDevStateEx(loginHandle.handle, 69, stuNetInterface, 5000, validCount);
		if(bRet){//获取网络信息
			Log.d(TAG, "网卡个数:" + validCount);
			ArrayList<String> netNames = new ArrayList<String>();
			for ( i = 0; i < validCount; ++i )
			{
				String name = new String(stuNetInterface[i].szName).trim();
				if(!netNames.contains(name)){
					netNames.add(name);
				}
			}
			String netName = getNetName(netNames);
			NET_IN_NETAPP_LINK_STATUS inparam = new NET_IN_NETAPP_LINK_STATUS();
			Integer error = new Integer(0);
			// The chosen name is copied into the fresh szEthName buffer, so it must fit there.
			System.arraycopy(netName.getBytes(), 0, inparam.szEthName, 0, netName.getBytes().length);
			NET_OUT_NETAPP_LINK_STATUS outparam = new NET_OUT_NETAPP_LINK_STATUS();
			bRet = INetSDK.QueryNetStat(loginHandle.handle, 1, inparam, outparam, error, 5000);
			if (bRet) {
				Log.d(TAG, "QueryNetStat success." );
				Log.d(TAG, "bWorking:" + outparam.bWorking + " bIPConflict:" + outparam.bIPConflict);
				if(outparam.bWorking){
					return true;
				}
			} else{
				Log.d(TAG, "QueryNetStat failed." + INetSDK.GetLastError());
			}
		} else {
			Log.d(TAG, "QueryDevState failed." + INetSDK.GetLastError());
		}

		return false;
	}
}
