/*
 * Keeps an alarm box's arm-mode settings and its list of alarm parts in step between the device,
 * the local part store and SharedPreferences. Each part carries a 3-bit mode state, with bit 0 for
 * CUSTOM, bit 1 for OUTSIDE and bit 2 for HOME. The save and load helpers flag each mode per box
 * under the key "<box ip>_<mode constant>" and copy each part's mode state through
 * AlarmPartManager, matched by serial. The device helpers query the box over INetSDK with a 5000
 * ms timeout. Some of them leave their result in public static fields, which the caller reads
 * after a true return.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox;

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
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.AlarmPartManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class AlarmBoxHelper {
    /**
     * Filled by getContacList and read and updated in place by setContacList, so getContacList
     * must succeed first.
     */
    public static SDKDEV_MMS_CFG[] stuMMS;
    /**
     * Replaced on every getSIMStatus call; it holds the SIM state only after a true return.
     */
    public static NET_OUT_SIMINFO_GET_SIMSTATE net_out_siminfo_get_simstate;
    /**
     * Replaced on every queryPowerStatus call; bEnable and nCount are valid only after a true
     * return.
     */
    public static NET_POWER_STATUS stuPowerStatus;
    public static String TAG = "AlarmBoxHelper";

    /**
     * Each constant selects one bit of a part's mode state: CUSTOM is bit 0 (value 1), OUTSIDE is
     * bit 1 (value 2) and HOME is bit 2 (value 4).
     */
    public enum AlarmBoxMode{
        OUTSIDE,
        HOME,
        CUSTOM
    }

    public static final String ALARMBOX_FILE_PATH = "alarmbox/";
    public static final String ACTION_UPDATE_ALARMBOX_INFO = "com.mm.android.direct.gdmssphone.updateAlarmbox";
    public static final String HASOUTSIDEMODE = "has_outside_mode";
    public static final String HASHOMEMODE = "has_home_mode";
    public static final String HASCUSTOMMODE = "has_custom_mode";
    public static final String BOXID = "box_id";
    public static final String ALARMPARTID = "alarmpart_id";
    public static final String ALARMPARTSTATE = "alarmpart_state";
    /**
     * Used by getPushMap as the number of channel indexes, 0 to 79, listed for each push event.
     */
    public static final int NAME_LENGHT = 80;
    public static final int EDIT_ACTION = 0;
    public static final int ADD_ACTION = 1;

     /**
      * Flags the given mode as configured for this box and stores every child part's current mode
      * state. Nothing is written when the box is null or has no child parts.
      */
     public static void saveModeConfig (SharedPreferences config, AlarmBoxDevice addedAlarmbBox, AlarmBoxMode alarmBoxMode){
        if (addedAlarmbBox != null){
            ArrayList<AlarmPart> alarmparts = addedAlarmbBox.getChildDevices();
            if (alarmparts != null && alarmparts.size() != 0){
                String keyMode = HASCUSTOMMODE;
                // The enum has only three values, so the default branch is never taken and keyMode
                // always ends up matching alarmBoxMode.
                switch (alarmBoxMode){
                    case HOME:
                        keyMode = HASHOMEMODE;
                        break;
                    case OUTSIDE:
                         keyMode = HASOUTSIDEMODE;
                        break;
                    case CUSTOM:
                         keyMode = HASCUSTOMMODE;
                        break;
                    default:
                        break;
                }
                String boxId = addedAlarmbBox.getIp();
                SharedPreferences.Editor editor = config.edit();
                // For a box whose getIp() is "X" in HOME mode, the key is "X_has_home_mode";
                // hasModeConfig builds the same string to read it back.
                String key = boxId+"_"+keyMode;
                editor.putBoolean(key, true);
                for (AlarmPart part:alarmparts){
                    AlarmPartManager.instance().updateAlarmPart(part);
                }
                // The flag is committed only after every part has been passed to updateAlarmPart.
                editor.commit();
            }
        }
    }

    /**
     * Flags all three modes for the box at once, then stores each child part. Here the flags are
     * committed before the parts are written, unlike saveModeConfig.
     */
    public static void saveAllModeConfig (SharedPreferences config, AlarmBoxDevice addedAlarmbBox){
        if (addedAlarmbBox != null){
            ArrayList<AlarmPart> alarmparts = addedAlarmbBox.getChildDevices();
            if (alarmparts != null && alarmparts.size() != 0){
                String boxId = addedAlarmbBox.getIp();
                SharedPreferences.Editor editor = config.edit();
                String key = boxId+"_"+ HASHOMEMODE;
                editor.putBoolean(key, true);
                key = boxId+"_"+ HASOUTSIDEMODE;
                editor.putBoolean(key, true);
                key = boxId+"_"+ HASCUSTOMMODE;
                editor.putBoolean(key, true);
                editor.commit();

                for (AlarmPart part:alarmparts){
                    AlarmPartManager.instance().updateAlarmPart(part);
                }
            }
        }
    }

    /**
     * Refreshes each child part's mode state from the stored copy with the same serial, but only
     * when the CUSTOM flag for this box is set. Parts with no stored copy keep their current
     * state.
     */
    public static void getCustomConfig(SharedPreferences config, AlarmBoxDevice addedAlarmbBox){
        if (addedAlarmbBox != null){
            ArrayList<AlarmPart> alarmparts = addedAlarmbBox.getChildDevices();
            if (alarmparts != null && alarmparts.size() != 0){
                if (hasModeConfig(config,addedAlarmbBox,AlarmBoxMode.CUSTOM)){
                    for (AlarmPart part:alarmparts){
                        AlarmPart tempPart = AlarmPartManager.instance().getAlarmPartByPartSn(part.getSnName());
                        if (tempPart != null){
                            part.setModeState(tempPart.getModeState());
                        }
                    }
                    // The list being set is the same list the box returned, so the parts have
                    // already changed in place before this call.
                    addedAlarmbBox.setChildDevices(alarmparts);
                }
            }
        }
    }

    /**
     * Returns false for a null box, or when the flag for this mode and box was never saved. The
     * default value passed to getBoolean covers the missing-key case.
     */
    public static boolean hasModeConfig (SharedPreferences config, AlarmBoxDevice addedAlarmbBox, AlarmBoxMode alarmBoxMode) {
        boolean isHasMode = false;
        if (addedAlarmbBox != null){
            String keyMode = HASCUSTOMMODE;
            switch (alarmBoxMode){
                case HOME:
                    keyMode = HASHOMEMODE;
                    break;
                case OUTSIDE:
                    keyMode = HASOUTSIDEMODE;
                    break;
                case CUSTOM:
                    keyMode = HASCUSTOMMODE;
                    break;
                default:
                    break;
            }

            String boxId = addedAlarmbBox.getIp();
            String key = boxId+"_"+keyMode;
            isHasMode = config.getBoolean(key, false);
        }

        return isHasMode;
    }

    /**
     * Copies each stored part's mode state onto the matching child part by serial. Unlike
     * getCustomConfig, no mode flag is checked, and config is not read.
     */
    public static void getHomeConfig (SharedPreferences config, AlarmBoxDevice addedAlarmbBox){
        if (addedAlarmbBox != null){
            ArrayList<AlarmPart> alarmparts = addedAlarmbBox.getChildDevices();
            if (alarmparts != null && alarmparts.size() != 0){
                for (AlarmPart part:alarmparts){
                    AlarmPart tempPart = AlarmPartManager.instance().getAlarmPartByPartSn(part.getSnName());
                    if (tempPart != null){
                        part.setModeState(tempPart.getModeState());
                    }
                }
                addedAlarmbBox.setChildDevices(alarmparts);
            }
        }
    }

    /**
     * Does the same serial-matched copy as getHomeConfig, with no flag check.
     */
    public static void getOutsideConfig(SharedPreferences config, AlarmBoxDevice addedAlarmbBox){
        if (addedAlarmbBox != null){
            ArrayList<AlarmPart> alarmparts = addedAlarmbBox.getChildDevices();
            if (alarmparts != null && alarmparts.size() != 0){
                for (AlarmPart part:alarmparts){
                    AlarmPart tempPart = AlarmPartManager.instance().getAlarmPartByPartSn(part.getSnName());
                    if (tempPart != null){
                        part.setModeState(tempPart.getModeState());
                    }
                }
                addedAlarmbBox.setChildDevices(alarmparts);
            }
        }
    }

    /**
     * Builds the part list in two passes. The first adds one part for each local alarm input
     * counted by the device. The second adds one part for each code ID entry that the device
     * reports. If the first query fails, only code ID parts are returned. If the code ID count is
     * 0, only local parts are returned.
     */
    public static ArrayList<AlarmPart> getAlarmPartList(Context context, LoginHandle currentDevice, AlarmBoxDevice addedAlarmbBox){
        ArrayList<AlarmPart> alarmparts = new ArrayList<AlarmPart>();
        NET_ALARM_CHANNEL_COUNT net_get_alarm_count = new NET_ALARM_CHANNEL_COUNT();
        boolean result = INetSDK.QueryDevState(currentDevice.handle, 80, net_get_alarm_count, 5000);
        if(result) {
            // A failed query leaves the list empty at this point, but the code ID queries below
            // still run.
            int count = (int)net_get_alarm_count.nLocalAlarmIn;
            LogHelper.i("nxw_count",""+count,null);
            for (int i = 0; i < count; i++) {
                AlarmPart part = new AlarmPart();
                part.setName("Default_Alarm");
                part.setAlarmboxsn(addedAlarmbBox.getIp());
                // Serials are built by string concatenation, so i=3 gives "100003" and i=12 gives
                // "1000012".
                part.setSnName("10000"+i);
                part.setModeState(0);
                part.setChannelID(i);
                part.setPartType(9);
                // Type 9 resolves to the detect-area label. The earlier "Default_Alarm" name is
                // replaced here; for i=0 the name is that label followed by " 1".
                part.setName(getTypeName(part.getPartType())+" "+(i+1));
                part.setState(true);
                alarmparts.add(part);
            }
        }
        LogHelper.i("nxw_","alarmInNumber"+currentDevice.alarmInNumber,null);
        LogHelper.i("nxw_","alarmOutNumber"+currentDevice.alarmOutNumber,null);
        LogHelper.i("nxw_","channelNumber"+currentDevice.channelNumber,null);
        NET_GET_CODEID_COUNT mCodeid_COUNT = new NET_GET_CODEID_COUNT();
        // The boolean result of this count query is not checked; the count field is used as is.
        INetSDK.QueryDevState(currentDevice.handle, 5484, mCodeid_COUNT, 5000);
        LogHelper.i("info","nCodeIDCount="+mCodeid_COUNT.nCodeIDCount,null);

        if(mCodeid_COUNT.nCodeIDCount == 0) {
            return alarmparts;
        }
        // The list object is sized with the count from the previous query, so the two queries must
        // run in this order.
        NET_GET_CODEID_LIST mCodeid_LIST = new NET_GET_CODEID_LIST(mCodeid_COUNT.nCodeIDCount);
        boolean ret = INetSDK.QueryDevState(currentDevice.handle, 5485, mCodeid_LIST, 5000);
        if(ret) {
            NET_CODEID_INFO[] listInfo = mCodeid_LIST.pstuCodeIDInfo;
            for (NET_CODEID_INFO codeid : listInfo) {
                AlarmPart part = new AlarmPart();
                part.setName("Default");
                part.setAlarmboxsn(addedAlarmbBox.getIp());

                try {
                    LogHelper.i("info","a:"+new String(codeid.szSerialNumber,"UTF-8"),null);
                    // The whole serial byte array is decoded. If UTF-8 decoding throws, the part
                    // keeps no serial but is still added.
                    part.setSnName(new String(codeid.szSerialNumber,"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                part.setModeState(0);
                part.setChannelID(codeid.nChannel);
                // A code with emType 2 and emSenseMethod 9 maps to type 11, so the part is named
                // with the flood detector label.
                part.setPartType(getRealType(codeid));
                part.setName(getTypeName(part.getPartType()));
                LogHelper.i("info","codeid.bEnable="+codeid.bEnable,null);
                part.setState(codeid.bEnable);
                // smart locks are not listed as alarm parts
                if (getRealType(codeid) != 8) {
                    alarmparts.add(part);
                }
            }
        }
        return alarmparts;
    }

    // maps the SDK code type and sensing method to the local part type
    private static int getRealType(NET_CODEID_INFO codeid) {
        LogHelper.i("info","codeid.emType="+codeid.emType+",codeid.emSenseMethod="+codeid.emSenseMethod,null);
        if (codeid.emType == 2) {
            if (codeid.emSenseMethod == 1) {
                return 4;
            } else if (codeid.emSenseMethod == 5) {
                return 0;
            } else if (codeid.emSenseMethod == 3) {
                return 6;
            } else if (codeid.emSenseMethod == 6) {
                return 7;
            }else if (codeid.emSenseMethod == 9) {
                return 11;
            } else if (codeid.emSenseMethod == 7) {
                return 10;
            } else if (codeid.emSenseMethod == 10) {
                return 12;
            } else if (codeid.emSenseMethod == 4) {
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
     * Looks up the label through the application context held by ProviderManager, not through a
     * passed Context. Types 1 and 2 have no case and yield an empty string.
     */
    private static String getTypeName(int type){
        String typeName = "";
        Resources resources = ProviderManager.getAppProvider().getAppContext().getResources();
        switch (type){
            case 0:
                typeName = resources.getString(R.string.part_detail_red);
                break;
            case 3:
                typeName = resources.getString(R.string.part_detail_remotecontrol);
                break;
            case 4:
                typeName = resources.getString(R.string.part_detail_magnetomer);
                break;
            case 5:
                typeName = resources.getString(R.string.part_detail_alarm);
                break;
            case 11:
                typeName = resources.getString(R.string.part_detail_flood_detector);
                break;
            case 12:
                typeName = resources.getString(R.string.part_detail_triple_tech_pir_detector);
                break;
            case 10:
                typeName = resources.getString(R.string.part_detail_smoke_detector);
                break;
            case 6:
                typeName = resources.getString(R.string.part_detail_curtain_sensor);
                break;
            case 8:
                typeName = resources.getString(R.string.part_detail_smartlock);
                break;
            case 9:
                typeName = resources.getString(R.string.part_detail_detect_area);
                break;
            case 14:
                typeName = resources.getString(R.string.part_detail_mobile_sensor);
                break;
            case 7:
                typeName = resources.getString(R.string.push_type_urgency_button);
                break;
            case 13:
                typeName = resources.getString(R.string.part_detail_wireless_repeater);
                break;
        }
        return typeName;
    }

    /**
     * Maps each push event name to the channel indexes 0 to 79. Every key shares one list
     * instance, so changing the list through one key changes it for all of them.
     */
    public static HashMap<String,ArrayList<Integer>> getPushMap(){
        HashMap<String, ArrayList<Integer>> pushMap = new HashMap<String, ArrayList<Integer>>();
        ArrayList<Integer> channelList = new ArrayList<Integer>();
        for (int i = 0; i < NAME_LENGHT; i++) {
            channelList.add(i);
        }
        // The loop always adds NAME_LENGHT entries, so this check passes whenever NAME_LENGHT is
        // positive.
        if (channelList.size() > 0){
            pushMap.put("AlarmLocal", channelList);
            pushMap.put("RCEmergencyCall", channelList);
            pushMap.put("WireLessDevLowPower", channelList);
            pushMap.put("SensorAbnormal", channelList);
            pushMap.put("ModuleLost", channelList);
            pushMap.put("PartsSelfCheck", channelList);
            pushMap.put("AreaAlarm", channelList);
            pushMap.put("SystemTamper", channelList);
            pushMap.put("ZoneModuleLost", channelList);
            pushMap.put("ACLoss", channelList);
            pushMap.put("LowSystemBattery", channelList);
        }
        return pushMap;
    }
    /**
     * Broadcasts ACTION_UPDATE_ALARMBOX_INFO with no extras. Receivers registered for that action
     * must read the new state themselves.
     */
    public static void sendUpdateBoxMsg(Context context) {
        Intent it = new Intent();
        it.setAction(ACTION_UPDATE_ALARMBOX_INFO);
        context.sendBroadcast(it);

    }

    /**
     * Tests the mode's bit in the part's stored state. With state 5 (binary 101), HOME (shift 2)
     * and CUSTOM (shift 0) are enabled, and OUTSIDE (shift 1) is not.
     */
    public static boolean isAlarmPartEnableInMode(AlarmBoxMode mode, AlarmPart part){
        int shift = 0;
        switch (mode){
            case HOME:
                shift = 2;
                break;
            case OUTSIDE:
                shift = 1;
                break;
            case CUSTOM:
                shift = 0;
                break;
        }

        int state = part.getModeState();
        // The shift is applied before the mask because >> binds tighter than &.
        boolean isEnable = (state >> shift & 0x1) == 0x1;
        return isEnable;
    }

    /**
     * Does the same bit test on a raw state value, for callers that have no AlarmPart.
     */
    public static boolean isAlarmPartEnableInMode(AlarmBoxMode mode, int state){
        int shift = 0;
        switch (mode){
            case HOME:
                shift = 2;
                break;
            case OUTSIDE:
                shift = 1;
                break;
            case CUSTOM:
                shift = 0;
                break;
        }

        boolean isEnable = (state >> shift & 0x1) == 0x1;
        return isEnable;
    }

    /**
     * Returns the part's state with the target mode's bit set or cleared; the part itself is not
     * changed. Starting from state 5, disabling HOME gives 5 & 3 = 1, and then enabling OUTSIDE
     * gives 1 | 2 = 3. If the bit already matches isEnable, the state is returned unchanged.
     */
    public static int convertModeToNum (AlarmBoxMode targetMode, AlarmPart alarmPart, boolean isEnable){
        int state = alarmPart.getModeState();
        boolean isEnablePre = isAlarmPartEnableInMode(targetMode,alarmPart);
        switch (targetMode){
            case HOME:
                if (isEnablePre){
                    if (!isEnable){
                        // The AND masks keep only the other two low bits, so any bit above bit 2
                        // is cleared along with the target bit.
                        state = state & 0x3;
                    }
                }else {
                    if (isEnable){
                        state = state | 0x4;
                    }
                }
                break;
            case OUTSIDE:
                if (isEnablePre){
                    if (!isEnable){
                        state = state & 0x5;
                    }
                }else {
                    if (isEnable){
                        state = state | 0x2;
                    }
                }
                break;
            case CUSTOM:
                if (isEnablePre){
                    if (!isEnable){
                        state = state & 0x6;
                    }
                }else {
                    if (isEnable){
                        state = state | 0x1;
                    }
                }
                break;
        }
        return  state;
    }

    /**
     * Returns the text before the first colon. "ABC:1" gives "ABC" and ":x" gives "". A lone ":"
     * splits to an empty array, so the length check leaves it unchanged. Null and colon-free input
     * are returned as given.
     */
    public static String customSn(String tempSn){
        String sn = tempSn;
        if (sn != null && sn.contains(":")){
            String[] snTemps = sn.split(":");
            if (snTemps.length > 0){
                sn = snTemps[0];
            }
        }
        return sn;
    }

    /**
     * Rebuilds each part's mode state from the box's scene configuration and stores the result.
     * The box's child list is replaced with the parts stored for its ip. Each part's state is then
     * cleared and rebuilt bit by bit.
     */
    public static void syncDataFromNetBox(CFG_COMMGLOBAL_INFO mCfg_COMMGLOBAL_INFO, AlarmBoxDevice mCurAlarmBox) {
        if (mCfg_COMMGLOBAL_INFO != null && mCurAlarmBox != null){
            ArrayList<AlarmPart> newPartList = (ArrayList<AlarmPart>) AlarmPartManager.instance().getAlarmPartByType(mCurAlarmBox.getIp());
            mCurAlarmBox.setChildDevices(newPartList);

            for (AlarmPart alarmPart:mCurAlarmBox.getChildDevices()) {
                // The state is cleared first, so a mode whose scene no longer lists the part's
                // channel ends up disabled.
                alarmPart.setModeState(0);
                //check mode
                for (int j = 0; j < 3; j++) {
                    // Reads exactly the first three entries of stuScense, which must hold at least
                    // three elements.
                    CFG_SCENE_INFO sceneTemp = mCfg_COMMGLOBAL_INFO.stuScense[j];
                    // A scene whose emName is not 2, 1 or 8 is treated as HOME.
                    AlarmBoxMode alarmBoxMode = AlarmBoxMode.HOME;
                    if (sceneTemp.emName == 2) {
                        alarmBoxMode = AlarmBoxMode.HOME;
                    } else if (sceneTemp.emName == 1) {
                        alarmBoxMode = AlarmBoxMode.OUTSIDE;
                    } else if (sceneTemp.emName == 8) {
                        alarmBoxMode = AlarmBoxMode.CUSTOM;
                    }
                    //set mode
                    if (sceneTemp.nRetAlarmInChannelsCount != 0) {
                        for (int i = 0; i < sceneTemp.nRetAlarmInChannelsCount; i++) {
                            if (alarmPart.getChannelID() == (sceneTemp.pnAlarmInChannels[i])) {
                                // convertModeToNum reads the state already set on the part, so
                                // bits from earlier scenes are kept. For example, a channel in the
                                // emName 2 and emName 8 scenes ends with 4 | 1 = 5.
                                int state = convertModeToNum(alarmBoxMode, alarmPart, true);
                                alarmPart.setModeState(state);
                            }
                        }
                    }
                }
                AlarmPartManager.instance().updateAlarmPart(alarmPart);
            }
        }
    }


    /**
     * Unlike the other queries, isSuccess starts as true and is cleared only on failure. The
     * input's emMode is fixed to 1 before the call.
     */
    public static boolean getSIMStatus(LoginHandle currentDevice){
        boolean isSuccess = true;
        NET_IN_SIMINFO_GET_SIMSTATE net_in_siminfo_get_simstate = new NET_IN_SIMINFO_GET_SIMSTATE();
        net_in_siminfo_get_simstate.emMode = 1;
        net_out_siminfo_get_simstate = new NET_OUT_SIMINFO_GET_SIMSTATE();
        if(INetSDK.GetMobileSIMInfo(currentDevice.handle,1,net_in_siminfo_get_simstate,net_out_siminfo_get_simstate,5000)){
            Log.d(TAG, "GetMobileSIMInfo success.");
            Log.d(TAG,"SIM state:"+net_out_siminfo_get_simstate.emMode);
        }else {
            Log.d(TAG,"GetMobileSIMInfo failed."+INetSDK.GetLastError());
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Returns true only when QueryDevState fills stuPowerStatus.
     */
    public static boolean queryPowerStatus(LoginHandle currentDevice){
        boolean isSuccess = false;
        stuPowerStatus = new NET_POWER_STATUS();
        if(INetSDK.QueryDevState(currentDevice.handle, 338, stuPowerStatus, 5000)){
            Log.d(TAG, "queryPowerStatus power state success.");
            Log.d(TAG,"power state bEnable:"+stuPowerStatus.bEnable+" nCount:"+stuPowerStatus.nCount);
            isSuccess = true;
        }else {
            Log.d(TAG,"queryPowerStatus power state failed."+INetSDK.GetLastError());
        }
        return isSuccess;
    }

    /**
     * Replaces stuMMS with a fresh one-element array before the fetch, so a failed call leaves
     * stuMMS holding a blank config.
     */
    public static boolean getContacList(LoginHandle currentDevice){
        boolean isSuccess = false;
        stuMMS = new SDKDEV_MMS_CFG[1];
        stuMMS[0] = new SDKDEV_MMS_CFG();
        Integer error = new Integer(0);
        if (INetSDK.GetDevConfig(currentDevice.handle, 40, -1, stuMMS, error, 5000)) {
            Log.d(TAG,"GetDevConfig DEV_MMS_CFG success. enable:"+stuMMS[0].dwEnable+" type:"+(int)stuMMS[0].byType+" title:"+new String(stuMMS[0].SZTitle).trim());
            isSuccess = true;
        }else {
            Log.d(TAG,"GetDevConfig DEV_MMS_CFG failed."+INetSDK.GetLastError());
        }
        return isSuccess;
    }

    /**
     * Appends number to the receiver slot at index dwReceiverNum and then increments the count.
     * The title is cleared to an empty string, and the config is written back. Needs a prior
     * successful getContacList, and number must fit within one receiver slot.
     */
    public static boolean setContacList(LoginHandle currentDevice, byte[] number){
        stuMMS[0].dwEnable=1;
        String title = "";
        System.arraycopy(number, 0, stuMMS[0].SZReceiver[stuMMS[0].dwReceiverNum], 0, number.length);
        stuMMS[0].dwReceiverNum = stuMMS[0].dwReceiverNum + 1;
        // Zero-filling the title matters because the empty string adds no bytes, so without it the
        // old title would remain.
        Arrays.fill(stuMMS[0].SZTitle, (byte) 0);
        System.arraycopy(title.getBytes(), 0, stuMMS[0].SZTitle, 0, title.getBytes().length);

        Integer error = new Integer(0);
        if(INetSDK.SetDevConfig(currentDevice.handle,40,-1,stuMMS, 5000)){
            // On a successful write, the config is read back into stuMMS so the static copy
            // matches the device. True is returned only if both calls succeed.
            if(INetSDK.GetDevConfig(currentDevice.handle, 40, -1, stuMMS, error, 5000)){
                Log.d(TAG,"GetDevConfig DEV_MMS_CFG success. enable:"+stuMMS[0].dwEnable+" type:"+(int)stuMMS[0].byType+" title:"+new String(stuMMS[0].SZTitle).trim());
                return true;
            }
        }else {
            Log.d(TAG,"SetDevConfig DEV_MMS_CFG failed."+INetSDK.GetLastError());
        }
        return false;
    }

    public static boolean getWIFIEnableState(LoginHandle currentDevice){
        // Allocates 64 empty interface entries for the query to fill; only the first validCount of
        // them are read afterwards.
        SDKDEV_NETINTERFACE_INFO[] stuNetInterface = new SDKDEV_NETINTERFACE_INFO[64];
        for (int h = 0; h < stuNetInterface.length; h++) {
            stuNetInterface[h] = new SDKDEV_NETINTERFACE_INFO();
        }
        Integer validCount = new Integer(0);
        boolean bRet = INetSDK.QueryDevStateEx(currentDevice.handle, 69, stuNetInterface, 5000, validCount);
        if(bRet){
            Log.d(TAG,"网卡个数:"+validCount);
            ArrayList<String> arrayNet = new ArrayList<>();
            for(int m = 0; m < validCount; m++) {
                String name = new String(stuNetInterface[m].szName).trim();
                // The interface names are trimmed and de-duplicated, keeping the device's order,
                // before the link name is chosen.
                if (!arrayNet.contains(name)) {
                    arrayNet.add(name);
                }
            }
            String netName = getNetName(arrayNet);
            NET_IN_NETAPP_LINK_STATUS stuIn = new NET_IN_NETAPP_LINK_STATUS();
            Integer stError = new Integer(0);
            // The chosen name is copied into the start of szEthName, so it must fit that buffer.
            System.arraycopy(netName.getBytes(), 0, stuIn.szEthName, 0, netName.getBytes().length);
            NET_OUT_NETAPP_LINK_STATUS stuOut = new NET_OUT_NETAPP_LINK_STATUS();
            if(INetSDK.QueryNetStat(currentDevice.handle,1,stuIn,stuOut,stError,5000)){
                Log.d(TAG, "QueryNetStat success.");
                Log.d(TAG,"bWorking:"+stuOut.bWorking+" bIPConflict:"+stuOut.bIPConflict);
                // Only the bWorking flag decides the result; bIPConflict is logged but not
                // checked.
                if(stuOut.bWorking){
                    return true;
                }
            }else {
                Log.d(TAG,"QueryNetStat failed."+INetSDK.GetLastError());
            }
        }else {
            Log.d(TAG,"QueryDevState failed."+INetSDK.GetLastError());
        }
        return false;
    }

    /**
     * Returns the first name in list order that equals "eth2" or "wlan0", and otherwise "eth2".
     * For example, ["eth0","wlan0"] gives "wlan0", while ["eth0"] or null gives "eth2".
     */
    public static String getNetName (ArrayList<String> names){
        String netName = "eth2";
        if (names != null && names.size() > 0){
            for (String name:names){
                if (name.equals("eth2") || name.equals("wlan0")){
                    netName = name;
                    break;
                }
            }
        }
        return netName;
    }
}
