/*
 * Helpers for an alarm box and its parts, in three groups. One group keeps each part's arming mask
 * in the local part store and records per-box flags in SharedPreferences. Another builds the part
 * list and derives mask bits from the device through INetSDK queries. The last runs SIM, power,
 * MMS-contact and network-link queries. The mask keeps HOME in bit 2, OUTSIDE in bit 1 and CUSTOM
 * in bit 0. The SIM, power and contact queries leave their results in public static fields, so
 * callers read those fields after a true return, and setContacList depends on getContacList having
 * filled stuMMS first.
 */
package com.mm.android.direct.alarm.boxmanager;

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
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.db.AlarmPartManager;
import com.mm.logic.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class AlarmBoxHelper {
	/**
	 * Broadcast action sent by sendUpdateBoxMsg, with no extras attached.
	 */
	public final static String ACTION_UPDATE_ALARMBOX_INFO = "com.mm.android.direct.gdmssphone.updateAlarmbox";
	public final static String ALARMPARTID = "alarmpart_id";
	public final static String ALARMPARTSTATE = "alarmpart_state";
	public final static String BOXID = "box_id";
	public final static int NAME_LENGHT = 80;
	/**
	 * These three names are suffixes of SharedPreferences keys built as the box IP, an underscore,
	 * then the suffix, marking that a mode's configuration was saved for that box.
	 */
	public static final String HASCUSTOMMODE = "has_custom_mode";
	public static final String HASHOMEMODE = "has_home_mode";
	public static final String HASOUTSIDEMODE = "has_outside_mode";
	public static final int EDIT_ACTION = 0;
	public static final int ADD_ACTION = 1;
	public static final String ALARMBOX_FILE_PATH = "alarmbox/";
	
	public static String TAG = "AlarmBoxHelper";
	/**
	 * Shared result holders: getContacList fills stuMMS, getSIMStatus replaces the SIM-state
	 * object and queryPowerStatus replaces the power object on each call, even when the query
	 * fails.
	 */
	public static SDKDEV_MMS_CFG[] stuMMS;
	public static NET_OUT_SIMINFO_GET_SIMSTATE net_out_siminfo_get_simstate;
	public static NET_POWER_STATUS stuPowerStatus;
	
	/**
	 * Each mode owns one bit of a part's mode state: HOME is bit 2, OUTSIDE is bit 1 and CUSTOM is
	 * bit 0.
	 */
	public enum AlarmBoxMode {
		OUTSIDE, HOME, CUSTOM
	}
	
	/**
	 * Sets the flag for one mode to true, then writes every child part to the part store; nothing
	 * is written when the box is null or has no children.
	 */
	public static void saveModeConfig(SharedPreferences sp, AlarmBoxDevice alarmBoxDevice, AlarmBoxMode alarmMode){
		if(alarmBoxDevice != null){
			ArrayList<AlarmPart> list = alarmBoxDevice.getChildDevices();
			if(list != null && list.size() != 0){
				// CUSTOM is the starting value, so a mode not matched by the switch still maps to
				// the custom flag.
				String newName = HASCUSTOMMODE;
				switch(alarmMode){
                case HOME:
                    newName = HASHOMEMODE;
				break;
                case OUTSIDE:
                	newName = HASOUTSIDEMODE;
                break;
                case CUSTOM:
                	newName = HASCUSTOMMODE;
                break;
				}
				String prefix = alarmBoxDevice.getIp();
				SharedPreferences.Editor editor = sp.edit();
				String col = prefix + "_" + newName;
				editor.putBoolean(col, true);
				
				for(AlarmPart alarmPart : list){
					AlarmPartManager.instance().updateAlarmPart(alarmPart);
				}
				// The flag is committed only after the parts are updated, unlike
				// saveAllModeConfig, which commits before the loop.
				editor.commit();
			}
		}
	}
	
	/**
	 * Marks all three mode flags true for this box in a single commit, then persists each child
	 * part; skipped for a null box or an empty child list.
	 */
	public static void saveAllModeConfig(SharedPreferences sp, AlarmBoxDevice alarmBoxDevice){
		if(alarmBoxDevice != null){
			ArrayList<AlarmPart> list = alarmBoxDevice.getChildDevices();
			if(list != null && list.size() != 0){
				String prefix = alarmBoxDevice.getIp();
				SharedPreferences.Editor editor = sp.edit();
				String col = prefix + "_" + HASHOMEMODE;
				editor.putBoolean(col, true);
				col = prefix + "_" + HASOUTSIDEMODE;
				editor.putBoolean(col, true);
				col = prefix + "_" + HASCUSTOMMODE;
				editor.putBoolean(col, true);
				editor.commit();
				
				for(AlarmPart alarmPart : list){
					AlarmPartManager.instance().updateAlarmPart(alarmPart);
				}
			}
		}
	}
	
	/**
	 * Copies each child's stored mode state from the part store, matched by serial name, but only
	 * once the custom flag for this box is set; parts with no stored record keep their current
	 * state.
	 */
	public static void getCustomConfig(SharedPreferences sp, AlarmBoxDevice alarmBoxDevice){
		if(alarmBoxDevice != null){
			ArrayList<AlarmPart> list = alarmBoxDevice.getChildDevices();
			if(list != null && list.size() != 0){
				if(hasModeConfig(sp, alarmBoxDevice, AlarmBoxMode.CUSTOM)){
					for(AlarmPart alarmPart : list){
						AlarmPart alarmPart1 = AlarmPartManager.instance().getAlarmPartByPartSn(alarmPart.getSnName());
						if(alarmPart1 != null){
							alarmPart.setModeState(alarmPart1.getModeState());
						}
					}
					alarmBoxDevice.setChildDevices(list);
				}
			}
		}
	}
	
	/**
	 * Reads the flag stored under the box IP plus the mode suffix; it returns false for a null box
	 * or a key that was never written, and unlike the save methods it does not look at the child
	 * list.
	 */
	public static boolean hasModeConfig(SharedPreferences sp, AlarmBoxDevice alarmBoxDevice, AlarmBoxMode alarmMode){
		boolean result = false;
		if(alarmBoxDevice != null){
			String newName = HASCUSTOMMODE;
			switch(alarmMode){
                case HOME:
                    newName = HASHOMEMODE;
				break;
                case OUTSIDE:
                	newName = HASOUTSIDEMODE;
                break;
                case CUSTOM:
                	newName = HASCUSTOMMODE;
                break;
				}
			String prefix = alarmBoxDevice.getIp();
			String col = prefix + "_" + newName;
			result = sp.getBoolean(col, false);
		}
		return result;
	}
	
	/**
	 * Refreshes each child's mode state from the stored part with the same serial name, with no
	 * flag check; parts with no match keep their state.
	 */
	public static void getHomeConfig(SharedPreferences sp, AlarmBoxDevice alarmBoxDevice){
		if(alarmBoxDevice != null){
			ArrayList<AlarmPart> list = alarmBoxDevice.getChildDevices();
			if(list != null && list.size() != 0){
				for(AlarmPart alarmPart : list){
					AlarmPart alarmPart1 = AlarmPartManager.instance().getAlarmPartByPartSn(alarmPart.getSnName());
					if(alarmPart1 != null){
						alarmPart.setModeState(alarmPart1.getModeState());
					}
				}
				alarmBoxDevice.setChildDevices(list);
			}
		}
	}
	
	/**
	 * Same per-serial refresh as getHomeConfig, also without consulting any flag.
	 */
	public static void getOutsideConfig(SharedPreferences sp, AlarmBoxDevice alarmBoxDevice){
		if(alarmBoxDevice != null){
			ArrayList<AlarmPart> list = alarmBoxDevice.getChildDevices();
			if(list != null && list.size() != 0){
				for(AlarmPart alarmPart : list){
					AlarmPart alarmPart1 = AlarmPartManager.instance().getAlarmPartByPartSn(alarmPart.getSnName());
					if(alarmPart1 != null){
						alarmPart.setModeState(alarmPart1.getModeState());
					}
				}
				alarmBoxDevice.setChildDevices(list);
			}
		}
	}
	
	/**
	 * Builds the part list in two passes: local alarm inputs first, then code-ID parts. A failed
	 * first query only skips the local inputs; the code-ID pass still runs.
	 */
	public static ArrayList<AlarmPart> getAlarmPartList(Context context, LoginHandle handle, AlarmBoxDevice alarmBoxDevice){
		ArrayList<AlarmPart> list = new ArrayList<AlarmPart>();
		AlarmPart part;
		NET_ALARM_CHANNEL_COUNT alarmChannelCount = new NET_ALARM_CHANNEL_COUNT();
		if (INetSDK.QueryDevState(handle.handle, 80, alarmChannelCount, 5000)) {
			int count = alarmChannelCount.nLocalAlarmIn;
			LogHelper.i("nxw_count", count + "", null);
			// Each local input becomes an enabled part of type 9 whose serial is "10000" followed
			// by the index; for i = 3 the serial is "100003" and the name is the detect-area
			// string followed by " 4".
			for(int i = 0; i < count; i++){
				part = new AlarmPart();
				// This placeholder name is overwritten a few lines below by the type name plus the
				// one-based index.
				part.setName("Default_Alarm");
				part.setAlarmboxsn(alarmBoxDevice.getIp());
				part.setSnName("10000" + i);
				part.setModeState(0);
				part.setChannelID(i);
				part.setPartType(0x09);
				part.setName(getTypeName(part.getPartType()) + " " + (i+1));
				part.setState(true);
				list.add(part);
			}
		}
		LogHelper.i("nxw_", "alarmInNumber" + handle.alarmInNumber, null);
		LogHelper.i("nxw_", "alarmOutNumber" + handle.alarmOutNumber, null);
		LogHelper.i("nxw_", "channelNumber" + handle.channelNumber, null);


		NET_GET_CODEID_COUNT mCodeid_COUNT = new NET_GET_CODEID_COUNT();
		INetSDK.QueryDevState(handle.handle, 5484, mCodeid_COUNT, 5000);
		LogHelper.i("info", "nCodeIDCount=" + mCodeid_COUNT.nCodeIDCount,
				null);
		boolean ret;
		// The list query runs only when the count query reports a nonzero count, and that count
		// sizes the list structure.
		if (mCodeid_COUNT.nCodeIDCount != 0) {
			NET_GET_CODEID_LIST mCodeid_LIST = new NET_GET_CODEID_LIST(
					mCodeid_COUNT.nCodeIDCount);
			ret = INetSDK.QueryDevState(handle.handle, 5485, mCodeid_LIST, 5000);
			if (ret) {
				NET_CODEID_INFO[] listInfo = mCodeid_LIST.pstuCodeIDInfo;
				for (NET_CODEID_INFO codeid : listInfo) {
					AlarmPart device = new AlarmPart();
					device.setName("Default");
					device.setAlarmboxsn(alarmBoxDevice.getIp());
					try {
						LogHelper.i("info",
								"a:" + new String(codeid.szSerialNumber, "UTF-8"),
								null);
						// If UTF-8 decoding throws, the serial name is left unset and the part is
						// still added.
						device.setSnName(new String(codeid.szSerialNumber, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					device.setModeState(0);
					device.setChannelID(codeid.nChannel);
					device.setPartType(getRealType(codeid));
					// Code-ID parts are named by type only, with no index, so two parts of the
					// same type get the same name.
					device.setName(getTypeName(device.getPartType()));

					LogHelper.i("info", "codeid.bEnable=" + codeid.bEnable,
							null);
					device.setState(codeid.bEnable);

					// smart locks (part type 8) are not listed
					if (AlarmBoxHelper.getRealType(codeid) != 8) {
							list.add(device);
					}
				}
			}
		}
		return list;
	}

	// maps the SDK code-ID type and sense method to the app's part type
	private static int getRealType(NET_CODEID_INFO codeid) {
		LogHelper.i("info", "codeid.emType=" + codeid.emType
				+ ",codeid.emSenseMethod=" + codeid.emSenseMethod, null);
		if (codeid.emType == 2) {
			if (codeid.emSenseMethod == 1) {
				return 4;
			} else if (codeid.emSenseMethod == 5) {
				return 0;
			} else if (codeid.emSenseMethod == 3) {
				return 6;
			} else if (codeid.emSenseMethod == 6) {
				return 7;
			} else if(codeid.emSenseMethod == 9) {
				return 11;
			} else if(codeid.emSenseMethod == 7) {
				return 10;
			} else if(codeid.emSenseMethod == 10) {
				return 12;
			} else if(codeid.emSenseMethod == 4) {
				return 14;
			}
		} else if (codeid.emType == 5) {
			return 5;
		} else if (codeid.emType == 3) {
			return 3;
		} else if (codeid.emType == 7) {
			return 8;
		} else if (codeid.emType == 8) {
			return 13;
		}
		return 0;
	}

	/**
	 * Turns a part type into a localized label from the application's resources; types 1 and 2 and
	 * any value outside 0 to 14 give an empty string.
	 */
	private static String getTypeName(int type){
		String name = "";
		Resources resources = MyApplication.getInstance().getResources();
		switch(type){
		case 0x00:
			name = resources.getString(R.string.part_detail_red);
			break;
		case 0x01:
			break;
		case 0x02:
			break;
		case 0x03:
			name = resources.getString(R.string.part_detail_remotecontrol);
			break;
		case 0x04:
			name = resources.getString(R.string.part_detail_magnetomer);
			break;
		case 0x05:
			name = resources.getString(R.string.part_detail_alarm);
			break;
		case 0x06:
			name = resources.getString(R.string.part_detail_curtain_sensor);
			break;
		case 0x07:
			name = resources.getString(R.string.push_type_urgency_button);
			break;
		case 0x08:
			name = resources.getString(R.string.part_detail_smartlock);
			break;
		case 0x09:
			name = resources.getString(R.string.part_detail_detect_area);
			break;
		case 0x0a:
			name = resources.getString(R.string.part_detail_smoke_detector);
			break;
		case 0x0b:
			name = resources.getString(R.string.part_detail_flood_detector);
			break;
		case 0x0c:
			name = resources.getString(R.string.part_detail_triple_tech_pir_detector);
			break;		
		case 0x0d:
			name = resources.getString(R.string.part_detail_wireless_repeater);
			break;
		case 0x0e:
			name = resources.getString(R.string.part_detail_mobile_sensor);
			break;
		default:
			break;
		}
		return name;
	}
	
	/**
	 * Builds a map from each of 11 event-type names to the channel indexes 0 through 79. All keys
	 * share one list instance, so changing the list under one key changes it for every key.
	 */
	public static HashMap<String, ArrayList<Integer>> getPushMap(){
		HashMap<String, ArrayList<Integer>> map = new HashMap<String, ArrayList<Integer>>();
		
		ArrayList<Integer> alarmList = new ArrayList<Integer>();
		for(int i = 0; i < 80; i++){
			alarmList.add(i);
		}
		if(alarmList.size() > 0){
			map.put("AlarmLocal", alarmList);
			map.put("RCEmergencyCall", alarmList);
			map.put("WireLessDevLowPower", alarmList);
			map.put("SensorAbnormal", alarmList);
			map.put("ModuleLost", alarmList);
			map.put("PartsSelfCheck", alarmList);
			map.put("AreaAlarm", alarmList);
			map.put("SystemTamper", alarmList);
			map.put("ZoneModuleLost", alarmList);
			map.put("ACLoss", alarmList);
			map.put("LowSystemBattery", alarmList);
		}

		return map;
	}
	
	public static void sendUpdateBoxMsg(Context context){
		Intent intent = new Intent();
		intent.setAction(ACTION_UPDATE_ALARMBOX_INFO);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Tests the mode's bit in the part's mask. For a state of 5 (binary 101), HOME and CUSTOM
	 * return true and OUTSIDE returns false.
	 */
	public static boolean isAlarmPartEnableInMode(AlarmBoxMode mode, AlarmPart part){
		boolean b = true;
		int zeroMask;
		switch (mode) {
		case HOME:
			zeroMask = 2;
			break;
		case OUTSIDE:
			zeroMask = 1;
			break;
		case CUSTOM:
			zeroMask = 0;
			break;
		default:
			zeroMask = 0;
			break;
		}
		int state = part.getModeState();
		if(((state >> zeroMask) & 0x01) != 0x01){
			b = false;
		}
		return b;
	}
	
	/**
	 * Same bit test as the AlarmPart overload, taking the raw mask directly; the two switches must
	 * stay in step.
	 */
	public static boolean isAlarmPartEnableInMode(AlarmBoxMode mode, int state){
		boolean b = true;
		int zeroMask;
		switch (mode) {
		case HOME:
			zeroMask = 2;
			break;
		case OUTSIDE:
			zeroMask = 1;
			break;
		case CUSTOM:
			zeroMask = 0;
			break;
		default:
			zeroMask = 0;
			break;
		}
		if(((state >> zeroMask) & 0x01) != 0x01){
			b = false;
		}
		return b;
	}
	
	/**
	 * Returns the part's mask with the mode's bit set or cleared as enable asks, without storing
	 * it on the part. The value changes only when the current bit differs from the request. For
	 * example, from 5, enabling OUTSIDE gives 5 | 2 = 7, and from 7, disabling HOME gives 7 & 3 =
	 * 3.
	 */
	public static int convertModeToNum(AlarmBoxMode mode, AlarmPart part, boolean enable){
		int num = part.getModeState();
		fuck:
			{
			boolean isEnable = isAlarmPartEnableInMode(mode, part);
			switch(mode){
			case HOME:
				if(isEnable){
					if(!enable){
						// Clearing HOME keeps bits 0 and 1 and drops bit 2, along with any higher
						// bits.
						num &= 0x03;
					}
				}
				else{
					if(enable){
						num |= 0x04;
					}
				}
				break fuck;
			case OUTSIDE:
				if(isEnable){
					if(!enable){
						// Clearing OUTSIDE keeps bits 0 and 2.
						num &= 0x05;
					}
				}
				else{
					if(enable){
						num |= 0x02;
					}
				}
				break fuck;
			case CUSTOM:
				if(isEnable){
					if(!enable){
						// Clearing CUSTOM keeps bits 1 and 2.
						num &= 0x06;
					}
				}
				else{
					if(enable){
						num |= 0x01;
					}
				}
				break fuck;
			default:
				break fuck;
			}
		}
		return num;
	}
	
	/**
	 * Keeps the text before the first colon. For example, "abc:1" gives "abc" and ":x" gives "". A
	 * serial with no colon, or null, is returned unchanged, and ":" splits to an empty array, so
	 * it also stays ":".
	 */
	public static String customSn(String oldSn){
		String newSn = oldSn;
		if(oldSn != null){
			if(oldSn.contains(":")){
				String[] str = oldSn.split(":");
				if(str.length > 0){
					newSn = str[0];
				}
			}
		}
		return newSn;
	}

	/**
	 * Rebuilds every stored part's mask from the device's scene config. The box's children are
	 * first replaced by the stored parts for its IP. Each mask is reset to 0 and then gains a bit
	 * for every scene whose alarm-in channels include the part's channel, and the part is written
	 * back.
	 */
	public static void syncDataFromNetBox(CFG_COMMGLOBAL_INFO mCfg_COMMGLOBAL_INFO, AlarmBoxDevice mCurAlarmBox){
		if(mCfg_COMMGLOBAL_INFO != null && mCurAlarmBox != null){
			ArrayList<AlarmPart> parts;
			parts = (ArrayList<AlarmPart>) AlarmPartManager.instance().getAlarmPartByType(mCurAlarmBox.getIp());
			mCurAlarmBox.setChildDevices(parts);
			for(AlarmPart part : mCurAlarmBox.getChildDevices()){
				part.setModeState(0);
				// Exactly three scene entries are read, so stuScense must hold at least three.
				for(int j = 0; j<3;j++){
					CFG_SCENE_INFO sceneTemp  =  mCfg_COMMGLOBAL_INFO.stuScense[j];
					// A scene name other than 2, 1 or 8 is handled as HOME. For example, a part on
					// channel 3 listed by the HOME and OUTSIDE scenes ends with state 4 | 2 = 6.
					AlarmBoxMode mode = AlarmBoxMode.HOME;
					if(sceneTemp.emName == 2){
						mode = AlarmBoxMode.HOME;
					}
					else if(sceneTemp.emName == 1){
						mode = AlarmBoxMode.OUTSIDE;
					}
					else if(sceneTemp.emName == 8){
						mode = AlarmBoxMode.CUSTOM;
					}
					if(sceneTemp.nRetAlarmInChannelsCount != 0){
						for(int i=0;i<sceneTemp.nRetAlarmInChannelsCount;i++){
							if(part.getChannelID() == sceneTemp.pnAlarmInChannels[i]){
								// convertModeToNum reads the part's current state, so the state is
								// set here before the next scene is checked, letting bits build
								// up.
								int state = convertModeToNum(mode, part, true);
								part.setModeState(state);
							}
						}
					}
				}
				AlarmPartManager.instance().updateAlarmPart(part);
			}
		}
	}
	
	/**
	 * Fills net_out_siminfo_get_simstate and returns true on success. On failure it logs the SDK's
	 * last error and returns false, leaving a fresh, unfilled output object in the field.
	 */
	public static boolean getSIMStatus(LoginHandle handle)
	{
		boolean bRet = true;
		NET_IN_SIMINFO_GET_SIMSTATE stuIn = new NET_IN_SIMINFO_GET_SIMSTATE();
		stuIn.emMode = 1;
		net_out_siminfo_get_simstate = new NET_OUT_SIMINFO_GET_SIMSTATE();
		if(INetSDK.GetMobileSIMInfo(handle.handle, 1, stuIn, net_out_siminfo_get_simstate, 5000)){
			Log.d(TAG, "GetMobileSIMInfo success.");
			Log.d(TAG, "SIM state:" + net_out_siminfo_get_simstate.emMode);
		}else{
			Log.d(TAG, "GetMobileSIMInfo failed." + INetSDK.GetLastError());
			bRet = false;
		}
		return bRet;
	}
	
	/**
	 * Replaces stuPowerStatus with a new object, then fills it; the return value tells whether the
	 * field holds device data.
	 */
	public static boolean queryPowerStatus(LoginHandle handle) {
		boolean bRet =true;
		stuPowerStatus = new NET_POWER_STATUS();
		if(INetSDK.QueryDevState(handle.handle, 338, stuPowerStatus, 5000)){
			Log.d(TAG, "queryPowerStatus power state success.");
			Log.d(TAG, "power state bEnable:" + stuPowerStatus.bEnable + " nCount:" + stuPowerStatus.nCount);
		} else {
			Log.d(TAG, "queryPowerStatus power state failed." + INetSDK.GetLastError());
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Creates a one-element stuMMS array and fills its first entry from the device; setContacList
	 * needs this call to have succeeded first.
	 */
	public static boolean getContacList(LoginHandle handle) {
		boolean bRet =true;
		stuMMS = new SDKDEV_MMS_CFG[1];
		stuMMS[0] = new SDKDEV_MMS_CFG();
		Integer error = new Integer(0);
		if(INetSDK.GetDevConfig(handle.handle, 40, -1, stuMMS, error, 5000)){
			Log.d(TAG, "GetDevConfig DEV_MMS_CFG success. enable:" + stuMMS[0].dwEnable + " type:" + (int) stuMMS[0].byType + " title:" + new String(stuMMS[0].SZTitle).trim());
		} else {
			Log.d(TAG, "GetDevConfig DEV_MMS_CFG failed." + INetSDK.GetLastError());
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Appends value as the next receiver of the stuMMS entry filled by getContacList. It enables
	 * MMS, blanks the title, pushes the config to the device and reads it back. True only when
	 * both the set and the read-back succeed.
	 */
	public static boolean setContacList(LoginHandle handle, byte[] value) {
		stuMMS[0].dwEnable = 1;
		String title = "";
		// The receiver slot is chosen by the current receiver count, which is then incremented, so
		// value must fit within that slot.
		System.arraycopy(value, 0, stuMMS[0].SZReceiver[stuMMS[0].dwReceiverNum], 0, value.length);
		stuMMS[0].dwReceiverNum++;
		// The title is zeroed first so the copy of the empty string leaves it all zero bytes.
		Arrays.fill(stuMMS[0].SZTitle, (byte) 0);
		System.arraycopy(title.getBytes(), 0, stuMMS[0].SZTitle, 0, title.getBytes().length);
		Integer error = new Integer(0);
		if(INetSDK.SetDevConfig(handle.handle, 40, -1, stuMMS, 5000)){
			if(INetSDK.GetDevConfig(handle.handle, 40, -1, stuMMS, error, 5000)){
				Log.d(TAG, "GetDevConfig DEV_MMS_CFG success. enable:" + stuMMS[0].dwEnable + " type:" + (int) stuMMS[0].byType + " title:" + new String(stuMMS[0].SZTitle).trim());
				return true;
			}
		} else {
			Log.d(TAG, "SetDevConfig DEV_MMS_CFG failed." + INetSDK.GetLastError());
		}
		
		return false;
	}

	/**
	 * Lists up to 64 network interfaces, picks one name through getNetName, then returns whether
	 * the SDK reports that link as working. A false return covers both a failed query and a link
	 * that is not working.
	 */
	public static boolean getWIFIEnableState(LoginHandle handle) {
		boolean bRet =true;
		SDKDEV_NETINTERFACE_INFO[] stuNetInterface = new SDKDEV_NETINTERFACE_INFO[64];
		for (int i = 0; i < stuNetInterface.length; i++) {
			stuNetInterface[i] = new SDKDEV_NETINTERFACE_INFO();
		}

		Integer validCount = new Integer(0);

		bRet = INetSDK.QueryDevStateEx(handle.handle, 69, stuNetInterface, 5000, validCount);
		if (bRet) {
			Log.d(TAG, "网卡个数:" + validCount.intValue());

			ArrayList<String> netList = new ArrayList<String>();
			// Only the first validCount entries are read, and duplicate interface names are
			// dropped while keeping first-seen order.
			for (int i = 0; i < validCount; i++) {
				String netName = new String(stuNetInterface[i].szName).trim();
				if (!netList.contains(netName)) {
					netList.add(netName);
				}
			}
			
			String name = getNetName(netList);
			
			NET_IN_NETAPP_LINK_STATUS stuIn = new NET_IN_NETAPP_LINK_STATUS();
			Integer stError = new Integer(0);
			// The chosen name's bytes are copied into the start of the input structure's name
			// field.
			System.arraycopy(name.getBytes(), 0, stuIn.szEthName, 0, name.getBytes().length);
			NET_OUT_NETAPP_LINK_STATUS stuOut = new NET_OUT_NETAPP_LINK_STATUS();
			if(INetSDK.QueryNetStat(handle.handle, 1, stuIn, stuOut, stError, 5000)){
				Log.d(TAG, "QueryNetStat success.");
				Log.d(TAG, "bWorking:" + stuOut.bWorking + " bIPConflict:" + stuOut.bIPConflict);
				if(stuOut.bWorking){
					bRet = true;
				}else{
					bRet = false;
				}
			}else{
				Log.d(TAG, "QueryNetStat failed." + INetSDK.GetLastError());
				bRet = false;
			}
			
			
			
		} else {
			Log.d(TAG, "QueryDevState failed." + INetSDK.GetLastError());
			bRet = false;
		}
		return bRet;
	}
	
	/**
	 * Returns the first entry equal to "eth2" or "wlan0" in list order. For example, ["eth0",
	 * "wlan0", "eth2"] gives "wlan0". A null list, an empty list or a list with neither name gives
	 * "eth2".
	 */
	public static String getNetName(ArrayList<String> netList) {
		if (netList != null && netList.size() > 0) {
			for (String netName : netList) {
				if (netName.equals("eth2") || netName.equals("wlan0")) {
					return netName;
				}
			}
			return "eth2";
		} else {
			return "eth2";

		}

	}
	

}
