/*
 * Stores and reads app settings in Android SharedPreferences: the methods open a private
 * preferences file by name and read or write one key, or a run of index keys for the alarm channel
 * list. Several methods share a file: dss_config holds push, toast, privacy and copy flags,
 * is_replace holds the replace flag and per-serial number sets, and adddeviceconfig holds the
 * summer default flag and its config. A getter returns its own default, true or false, when its
 * key was never written, so first-run behaviour comes from those defaults. Every writing setter
 * except setSummerConfig uses commit, which saves before returning.
 */
package com.mm.android.direct.commonmodule.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.mobilecommon.login.LoginModule;

import java.util.ArrayList;
import java.util.HashSet;

public class SharedPreferUtility {

    /**
     * Reads flurryEnable from dss_config and gives false while that key has never been written.
     */
    public static boolean enableFlurry(Context context) {
    	return context.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getBoolean("flurryEnable", false);
	}
    
    /**
     * Saves an ordered list under index keys in a per-user file named userName followed by
     * alarm_config, so each user keeps a separate list.
     */
    public static void setAlarmChannelCount(String userName, Context context,ArrayList<Integer> channelCount) {
    	// A null or empty list returns without touching the file, so any list stored earlier stays
    	// as it was.
    	if (channelCount == null|| channelCount.size() == 0) {
			return;
		}else{
			SharedPreferences settings = context.getSharedPreferences(userName + "alarm_config", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			for (int i =0;i<channelCount.size();i++) {
                // Keys are the indexes as strings: "0", "1" and so on. The key just past the end
                // is removed below, so getAlarmChannelCount stops there even when an older list
                // was longer.
                editor.putInt(i + "",channelCount.get(i));
			}
			// Example: old list [4, 8, 2, 7] replaced by [5, 6] writes keys 0 and 1, removes key
			// 2, and leaves key 3 holding 7 but unreachable.
			editor.remove(channelCount.size() + "");
			editor.commit();
		}
    }

    /**
     * Reads keys "0" upward until the first absent key, at most 100 entries, and returns null
     * instead of an empty list when key 0 is absent. A stored -1 cannot be told apart from a
     * missing key, so it ends the list: stored [3, -1, 5] reads back as [3].
     */
    public static ArrayList<Integer> getAlarmChannelCount(String userName, Context context) {
    	SharedPreferences settings = context.getSharedPreferences(userName + "alarm_config", Context.MODE_PRIVATE);
    	ArrayList<Integer> list =null;
    	for (int i = 0; i< 100; i++) {
    		int k= settings.getInt(i + "",-1);
    		if (k !=-1) {
    			if (list == null) {
					list = new ArrayList<Integer>();
				}
    			list.add(k);
			}else{
				break;
			}
		}
        return list;
    }
    
    /**
     * The flag goes under the key IsLogin in dss_password; getPwdProtectIsChecked reads that same
     * key.
     */
    public static void setPwdProtectIsChecked(Context context, boolean value){
    	SharedPreferences shared = context.getSharedPreferences("dss_password", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = shared.edit();
    	editor.putBoolean("IsLogin", value);
    	editor.commit();
    }
    
    public static boolean getPwdProtectIsChecked(Context context){
    	SharedPreferences shared = context.getSharedPreferences("dss_password", Context.MODE_PRIVATE);
    	// False until the setter has written the key.
    	return shared.getBoolean("IsLogin", false);
    }
	
    /**
     * Stored under Position in in_memory_position and committed before returning.
     */
    public static void setInMemoryPosition(Context context, String position) {
		SharedPreferences inMemoryPosition = context.getSharedPreferences("in_memory_position", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = inMemoryPosition.edit();
		editor.putString("Position", position);
		editor.commit();
	}

	/**
	 * The flag is kept as a String, not a boolean.
	 */
	public static void setReplaceApikey(Context context,String isReplace){
		SharedPreferences replaceApiKey=context.getSharedPreferences("is_replace",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = replaceApiKey.edit();
		editor.putString("Replace", isReplace);
		editor.commit();
	}

	public static String getReplace(Context context){
		SharedPreferences getReplace=context.getSharedPreferences("is_replace",Context.MODE_PRIVATE);
		// When unset this returns the text "false", so callers compare strings rather than test a
		// boolean.
		return getReplace.getString("Replace","false");
	}

		//存储器通道list个数
	public static void setAlarmLocalNums(Context context,String sn,ArrayList<Integer> list){
		SharedPreferences numslist=context.getSharedPreferences("is_replace",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = numslist.edit();
		HashSet<String> set=new HashSet<String>();
		for (int i = 0; i < list.size(); i++) {
			set.add(String.valueOf(list.get(i)));
		}
		editor.putStringSet(sn+"AlarmLoacl_Nums",set);
		editor.commit();
	}

	/**
	 * Values come back as decimal strings in no fixed order; the empty default means an unknown
	 * serial looks the same as one saved with an empty list.
	 */
	public static HashSet<String> getAlarmLocalNums(Context context,String sn){
		SharedPreferences nums=context.getSharedPreferences("is_replace",Context.MODE_PRIVATE);
		 return (HashSet<String>) nums.getStringSet(sn+"AlarmLoacl_Nums",new HashSet<String>());
	}
	/**
	 *     多国家和地区选择：
	 *     保存所选的国家和地区
	 */
	public static void setIsFirstSelectCountry(Context context, String country){
		SharedPreferences isFirstSelectCountry = context.getSharedPreferences("is_first_select_country", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = isFirstSelectCountry.edit();
		editor.putString("isFirstSelectCountry",country);
		editor.commit();
		// This runs after the commit, so the new country is already saved when changeTM is called.
		LoginModule.instance().changeTM();
	}

	public static String getIsFirstSelectCountry(Context context){
		 SharedPreferences isFirstSelectCountry = context.getSharedPreferences("is_first_select_country", Context.MODE_PRIVATE);
		 // Empty string when no country has been chosen yet.
		 return isFirstSelectCountry.getString("isFirstSelectCountry", "");
	}

	/**
	 * 多国家地区：是否强制选择国家地区
	 */
	public static void setIsForceSelectCountry(Context context,boolean isForce){
		SharedPreferences isForceSelectCountry = context.getSharedPreferences("is_force_select_country", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = isForceSelectCountry.edit();
		editor.putBoolean("isForceSelectCountry",isForce);
		editor.commit();
	}
	/**
	 * Defaults to true, so selection is treated as forced until false is written.
	 */
	public static boolean getIsForceSelectCountry(Context context){
		SharedPreferences isForceSelectCountry = context.getSharedPreferences("is_force_select_country", Context.MODE_PRIVATE);
		return isForceSelectCountry.getBoolean("isForceSelectCountry",true);
	}

	/**
	 * 多国家地区：门铃订阅-是否首次改变订阅状态
	 */
	public static void setIsFirstDoorChangeSubscribe(Context context,boolean isFirst){
		SharedPreferences isFirstChangeSubscribe = context.getSharedPreferences("is_first_change_subscribe", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = isFirstChangeSubscribe.edit();
		editor.putBoolean("isFirstDoorChange",isFirst);
		editor.commit();
	}

	public static boolean getIsFirstDoorChangeSubscribe(Context context){
		SharedPreferences isFirstChangeSubscribe = context.getSharedPreferences("is_first_change_subscribe", Context.MODE_PRIVATE);
		return isFirstChangeSubscribe.getBoolean("isFirstDoorChange",true);
	}
	/**
	 * 多国家地区：布防撤防订阅-是否首次改变订阅状态
	 */
	public static void setIsFirstAlarmChangeSubscribe(Context context,boolean isFirst){
		SharedPreferences isFirstChangeSubscribe = context.getSharedPreferences("is_first_change_subscribe", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = isFirstChangeSubscribe.edit();
		editor.putBoolean("isFirstAlarmChange",isFirst);
		editor.commit();
	}

	public static boolean getIsFirstAlarmChangeSubscribe(Context context){
		SharedPreferences isFirstChangeSubscribe = context.getSharedPreferences("is_first_change_subscribe", Context.MODE_PRIVATE);
		return isFirstChangeSubscribe.getBoolean("isFirstAlarmChange",true);
	}

	/**
	 * 是否设置过默认配置
	 */
	public static boolean isSumDefSetting(Context context){
		SharedPreferences isSumDefSetting = context.getSharedPreferences("adddeviceconfig", Context.MODE_PRIVATE);
		return isSumDefSetting.getBoolean("isSummerDefSet",false);
	}

	public static void setIsSumDefSetting(Context context,boolean  isDefSetting){
		SharedPreferences isSumDefSetting = context.getSharedPreferences("adddeviceconfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = isSumDefSetting.edit();
		editor.putBoolean("isSummerDefSet",  isDefSetting);
		editor.commit();
	}

	/**
	 * Empty string when no config has been saved.
	 */
	public static String getSummerConfig(Context context){
		SharedPreferences sumDefSetting = context.getSharedPreferences("adddeviceconfig", Context.MODE_PRIVATE);
		return sumDefSetting.getString("summerDefConfig", "");
	}

	public static void setSummerConfig(Context context,String  summerConfig){
		SharedPreferences sumDefSetting = context.getSharedPreferences("adddeviceconfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sumDefSetting.edit();
		editor.putString("summerDefConfig",  summerConfig);
		// apply updates the in-memory preferences at once and writes to disk later, so
		// getSummerConfig in this process sees the new value right away.
		editor.apply();
	}
	/**
	 * 多国家：是否需要重新订阅
	 */
	public static void setNeedReSubscribe(Context context,boolean isNeedReSubscribe){
		SharedPreferences needReSubscribe = context.getSharedPreferences("isNeedReSubscribe_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = needReSubscribe.edit();
		editor.putBoolean("isNeedReSubscribe", isNeedReSubscribe);
		editor.commit();
	}

	/**
	 * Defaults to true, so resubscribing is assumed needed until false is written.
	 */
	public static boolean getNeedReSubscribe(Context context) {
		SharedPreferences needReSubscribe = context.getSharedPreferences("isNeedReSubscribe_config", Context.MODE_PRIVATE);
		return needReSubscribe.getBoolean("isNeedReSubscribe", true);
	}

	/**
	 * 多国家：用于判断app是否第一次安装
	 */
	public static void setIsFirstInstallAPP(Context context, boolean isFirstInstall){
		SharedPreferences isFirstInstallShared = context.getSharedPreferences("isFirstInstallShared", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = isFirstInstallShared.edit();
		editor.putBoolean("isFirstInstall",isFirstInstall);
		editor.commit();
	}

	/**
	 * 用于判断app是否第一次安装
	 * @param context
	 * @return
	 */
	public static boolean getIsFirstInstallApp(Context context) {
		SharedPreferences isFirstInstallShared = context.getSharedPreferences("isFirstInstallShared", Context.MODE_PRIVATE);
		return isFirstInstallShared.getBoolean("isFirstInstall", false);
	}

	/**
	 * 用于配网之前的添加删除机制教程是否提示
	 * @param context
	 * @param isFirstaddDeviceInitTip
	 */
	public static void setAddDeviceInitTip(Context context, boolean isFirstaddDeviceInitTip){
		SharedPreferences addDeviceInitTip = context.getSharedPreferences("addDeviceInitTip", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = addDeviceInitTip.edit();
		editor.putBoolean("isFirstaddDeviceInitTip", isFirstaddDeviceInitTip);
		editor.commit();
	}

	/**
	 * 用于配网之前的添加删除机制教程是否提示
	 * @param context
	 * @return
	 */
	public static boolean getIsAddDeviceInitTip(Context context) {
		SharedPreferences addDeviceInitTip = context.getSharedPreferences("addDeviceInitTip", Context.MODE_PRIVATE);
		return addDeviceInitTip.getBoolean("isFirstaddDeviceInitTip", true);
	}

    /**
     * 重复告警
     */
	public static boolean showRePush(Context context) {
        // True until setRePush runs; no method here writes true back, so once set it stays false.
        return context.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getBoolean("show_re_push", true);
    }

    public static void setRePush(Context context) {
        SharedPreferences settings = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("show_re_push", false);
        editor.commit();
    }

    /**
     * 用户是否同意推送使用声明
     * @param context
     * @return
     */
	public static boolean isAgree(Context context) {
        // False until setAgree runs, which only ever writes true.
        return context.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getBoolean("push_agress_p", false);
    }

	public static void setAgree(Context context) {
		SharedPreferences settings = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("push_agress_p", true);
		editor.commit();
	}

	/**
	 * 收藏页面点击提示
	 * @param context
	 * @return
	 */
	public static String isFavClickTips(Context context) {
		return context.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getString("fav_click_tip", "");
	}

	public static void setFavClickTips(Context context,String isFav) {
		SharedPreferences settings = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("fav_click_tip", isFav);
		editor.commit();
	}


	/**
	 * 华为token
	 * @param context
	 * @param token
	 */
	public static void setHWToken(Context context,String token) {
		SharedPreferences settings = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("huawei_token", token);
		editor.commit();
	}

	/**
	 * 华为token
	 * @param context
	 */
	public static String getHWToken(Context context) {
		return context.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getString("huawei_token", "");
	}

	/**
	 * push获取方式
	 * @param context
	 * @param push
	 */
	public static  void setPushWay(Context context,String push){
		SharedPreferences settings = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("push_way", push);
		editor.commit();
	}
	/**
	 * push获取方式
	 * @param context
	 */
	public static String getPushWay(Context context){
		return context.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getString("push_way", "");
	}

	/**
	 * easyview lite的提示
	 * @param context
	 * @return
	 */
	public static boolean isEasyviewLiteToast(Context context) {
		return context.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getBoolean("easyviewlite", false);
	}


	public static void setEasyviewLiteToast(Context context) {
		SharedPreferences settings = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("easyviewlite", true);
		editor.commit();
	}

	/**
	 * padlite的提示
	 * @param context
	 * @return
	 */
	public static boolean isPadLiteToast(Context context) {
		return context.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getBoolean("padlite", false);
	}


	public static void setPadLiteToast(Context context) {
		SharedPreferences settings = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("padlite", true);
		editor.commit();
	}

	/**
	 * 是否需要透传消息转历史消息
	 * @param context
	 */
	public static void setOldMsgTransfer(Context context) {
		SharedPreferences settings = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("oldMsgTransfer", false);
		editor.commit();
	}


	public static boolean getOldMsgTransfer(Context context) {
		return context.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getBoolean("oldMsgTransfer", true);
	}

	/**
	 * phonelite的提示
	 * @param context
	 * @return
	 */
	public static boolean isPhoneLiteToast(Context context) {
		return context.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getBoolean("phonelite", false);
	}

	public static void setPhoneLiteToast(Context context) {
		SharedPreferences settings = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("phonelite", true);
		editor.commit();
	}

	/**
	 * 保存隐私政策选项
	 * @param context
	 * @param isSelected
	 */
	public static void setPrivacySelected(Context context,boolean isSelected){
		SharedPreferences privacySelected = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = privacySelected.edit();
		editor.putBoolean("privacySelected",isSelected);
		editor.commit();
	}

	public static boolean isPrivacySelected(Context context) {
		return context.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getBoolean("privacySelected", false);
	}

	/**
	 * 用于存储是否已复制过文件
	 *
	 * @param context
	 * @param hasCopyFileFlag
	 */
	public static void setCopyFileFlag(Context context,boolean hasCopyFileFlag){
		SharedPreferences copySP = context.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = copySP.edit();
		editor.putBoolean("hasCopyFileFlag",hasCopyFileFlag);
		editor.commit();
	}

	public static boolean getCopyFileFlag(Context context) {
		return context.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getBoolean("hasCopyFileFlag", false);
	}
}
