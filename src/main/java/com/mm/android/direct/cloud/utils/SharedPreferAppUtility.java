/*
 * Keeps app settings, per-account tokens, per-device capability flags and the platform's service
 * addresses in one private SharedPreferences file, behind static getters and setters. Every method
 * goes through the single static mSharedPreferences, so init must run once with a Context before
 * anything is stored; until then most getters return their default and most setters do nothing.
 * Device entries are keyed by joining a serial, usually a channel, and a suffix constant with
 * underscores. The paired existence checks use contains to tell a stored false apart from a key
 * that was never written. Some writes use apply, which queues the disk write, and others use
 * commit, which writes before returning.
 */
package com.mm.android.direct.cloud.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cloud.buss.responseinfo.ServiceAddressInfo;

import java.util.HashMap;

public class SharedPreferAppUtility {

    /**
     * Shared by every method and null until init runs; each null-guarded method then falls back to
     * its default value or skips the write.
     */
    private static SharedPreferences mSharedPreferences = null;
    /**
     * Public so callers can read the map returned by getPhoneInfo with the same keys it is filled
     * with.
     */
    public static final String APPVER = "appver";
    public static final String OS = "os";
    /**
     * Holds a string read by getLoginFirstFlag; it is a separate entry from the boolean stored
     * under ISFIRSTLOGIN.
     */
    private static final String FIRST_LOGIN = "first_login";
    private static final String FIRST_IN_MAIN_ACTIVITY = "firstInMainActivity";

    private static final String EPNS_ADDR = "EPNS_Addr";
    private static final String DUS_ADDR = "DUS_Addr";
    private static final String IFTTT_ADDR = "IFTTT_Addr";
    private static final String SAAS_ADDR = "SAAS_Addr";
    private static final String MTSLB_ADDR = "MTSLB_Addr";
    private static final String MSSLB_ADDR = "MSSLB_Addr";
    private static final String USV_ADDR = "USV_Addr";
    private static final String SHARE_WEB_ADDR = "ShareWeb_Addr";
    private static final String VIEWWEB_ADDR = "ViewWeb_Addr";
    private static final String ASADDR = "ASAddr";
    private static final String CSADDR = "CSAddr";
    private static final String CFSADDR = "CFSAddr";
    private static final String FAQADDR = "FAQAddr";
    private static final String VQSADDR = "VQSAddr";
    private static final String UADADDR = "UADAddr";
    private static final String LOG_ENABLE = "logEnable";
    private static final String CLOUDVIDEODATA = "cloudVideoData";
    private static final String ISFIRSTLOGIN = "isfirstlogin";
    private static final String ISFIRSTSHOWTIPS = "isfirstshowtips";
    public static final String LOCAL_STORAGE_ENABLE = "localStorageEnable";
    private static final String IS_PHONE_ID_SEND = "isPhoneIDSend";

    private static final String DIALOG_FRAGMENT_FLAG = "dialogFragmentFlag";

    /**
     * Per-channel suffixes: each stored key is devSN + "_" + channelId + "_" + suffix, so serial
     * "ABC", channel 1 and LIVE_SHARE_URL give the key "ABC_1_finalUrl".
     */
    public static final String LIVE_SHARE_URL = "finalUrl";
    public static final String LIVE_SHARE_TIME = "liveTime";
    public static final String LIVE_SHARE_MT = "MT";
    public static final String LIVE_SHARE_MTS = "MTS";

    /**
     * Suffixes for capability and switch flags, joined with the serial, and for most of them the
     * channel, the same way as the live-share keys.
     */
    public static final String PTZ = "PTZ";
    public static final String BREATHING_LIGHT = "breathingLight";
    public static final String PIR = "PIR";

    /**
     * Used in two shapes: devSN_alarmLocal holds an int count and devSN_channel_alarmLocal holds a
     * boolean switch, so both can exist for one serial without clashing.
     */
    public static final String ALARM_LOCAL = "alarmLocal";

    public static final String HUMAN_DETECT = "humanDetect";
    /**
     * Prefix of the per-account token key; the lower-cased account address is appended directly,
     * with no separator.
     */
    public static final String LAST_TOKEN = "lastToken";
    public static final String SMART_TRACK = "smartTrack";
    /**
     * Keys are case-sensitive, so "SmartTrack" and "smartTrack" name different entries, as do
     * "HeaderDetect" and "headerDetect"; only SMART_TRACK is used to build keys in this class.
     */
    public static final String SMART_TRACK_PAAS = "SmartTrack";//paas 返回
    public static final String HEADER_DETECT = "HeaderDetect";
    public static final String HEADER_DETECT_UPLOAD = "headerDetect";

    private static final String FINGERPRINT_AUTHENTICATE_ERROR = "fingerprintAuthenticateError"; //保存指纹错误的时间戳
    private static final String FINGERPRINT_STATUS = "fingerprintStatus";
    private static final String FINGERPRINT_ABILITY = "fingerprintAbility"; //指纹识别设备统一开关

    /**
     * Values of getFingerprintStatus: -1 is returned only when init has not run, 0 when no status
     * was stored, otherwise whatever setFingerprintStatus last wrote.
     */
    public static final int FINGERPRINT_STATUS_UNENABLE = -1;
    public static final int FINGERPRINT_STATUS_CLOSE = 0;
    public static final int FINGERPRINT_STATUS_OPEN = 1;

    public static void init(Context context) {
        // MODE_PRIVATE limits the file to this app; calling init again just replaces the reference
        // with the preferences of the same name.
        mSharedPreferences = context.getSharedPreferences("Easy4ip", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences() {
        // Returns null before init, so callers using the store directly must handle that.
        return mSharedPreferences;
    }

    /**
     * 存储app版本，os 版本等信息
     */
    public static void savePhoneInfo(String os, String appversion) {
        if (mSharedPreferences != null) {
            // Both values go through one editor, so a single apply writes them together.
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(OS, os);
            editor.putString(APPVER, appversion);
            editor.apply();
        }
    }

    public static HashMap<String, String> getPhoneInfo() {
        // A new map on each call: empty if init has not run, otherwise always holding both keys,
        // with "" for a value never saved.
        HashMap<String, String> info = new HashMap<>();
        if (mSharedPreferences != null) {
            info.put(OS, mSharedPreferences.getString(OS, ""));
            info.put(APPVER, mSharedPreferences.getString(APPVER, ""));
        }
        return info;
    }

    /**
     * 保存每个账号最后的令牌
     */
    public static void setLastToken(String userAddress, String lastToken) {
        if (mSharedPreferences != null) {
            // Lower-casing makes the key ignore case: "Admin" and "admin" both map to
            // "lastTokenadmin". toLowerCase without a Locale uses the device's default locale.
            String address = userAddress.toLowerCase();
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(LAST_TOKEN + address, lastToken);
            editor.apply();
        }
    }

    public static String getLastToken(String userAddress) {
        String result = "";
        if (mSharedPreferences != null) {
            // Builds the same lower-cased key as setLastToken, so the lookup matches whatever case
            // the caller passes; "" means no token was saved or init has not run.
            String address = userAddress.toLowerCase();
            result = mSharedPreferences.getString(LAST_TOKEN + address, "");
        }
        return result;
    }

    /**
     * 获取和保存 日志记录状态
     */
    public static void setLogEnable(boolean isLogEnable) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(LOG_ENABLE, isLogEnable);
            editor.apply();
        }
    }

    public static boolean getLogEnable() {
        // False is both the uninitialised result and the default for a key never written.
        boolean isLogEnable = false;
        if (mSharedPreferences != null) {
            isLogEnable = mSharedPreferences.getBoolean(LOG_ENABLE, false);
        }
        return isLogEnable;
    }

    /**
     * 是否首次显示提示
     */
    public static void setIsFirstShowTips(boolean isFirstShowTips) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(ISFIRSTSHOWTIPS, isFirstShowTips);
            editor.apply();
        }
    }

    public static boolean getIsFirstShowTips() {
        // Defaults to true, so a fresh install or an uninitialised store reports the tips as not
        // yet shown.
        boolean isFirstShowTips = true;
        if (mSharedPreferences != null) {
            isFirstShowTips = mSharedPreferences.getBoolean(ISFIRSTSHOWTIPS, true);
        }
        return isFirstShowTips;
    }

    public static void setIsFirstLogin(boolean isFirstLogin) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(ISFIRSTLOGIN, isFirstLogin);
            editor.apply();
        }
    }

    public static boolean getIsFirstLogin() {
        // Defaults to true, so until setIsFirstLogin(false) is saved every login is reported as
        // the first.
        boolean isFirstLogin = true;
        if (mSharedPreferences != null) {
            isFirstLogin = mSharedPreferences.getBoolean(ISFIRSTLOGIN, true);
        }
        return isFirstLogin;
    }

    public static void setCloudVideoData(String content) {
        // Stores the string as given under one global key; each call overwrites the previous
        // content.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(CLOUDVIDEODATA, content);
        editor.apply();
    }

    public static String getCloudVideoData() {
        // Returns "" when nothing has been stored.
        return mSharedPreferences.getString(CLOUDVIDEODATA, "");
    }

    //liveshare
    public static boolean isLiveShareSupport(String devSN, int channelId) {
        if (mSharedPreferences == null) {
            return false;
        }
        // True once live-share capability has been recorded for this channel, whatever its value;
        // getLiveShareCability then gives the value itself, false when absent.
        return mSharedPreferences.contains(devSN + "_" + channelId + "_" + LIVE_SHARE_MTS);
    }

    public static boolean getLiveShareCability(String devSN, int channelId) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getBoolean(devSN + "_" + channelId + "_" + LIVE_SHARE_MTS, false);
        }
        return false;
    }

    public static void setLiveShareCability(String devSN, int channelId, boolean isSupport) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(devSN + "_" + channelId + "_" + LIVE_SHARE_MTS, isSupport);
            // commit blocks until the value is written to disk; its boolean result is not checked
            // here.
            editor.commit();
        }
    }

    //Smart Track
    public static boolean isSmartTrackExist(String devSN, int channelId) {
        if (mSharedPreferences == null) {
            return false;
        }
        // Same pattern as live share: presence of the key means smart-track state is known for the
        // channel, and getSmartTrackEnable reads the stored value.
        return mSharedPreferences.contains(devSN + "_" + channelId + "_" + SMART_TRACK);
    }

    public static boolean getSmartTrackEnable(String devSN, int channelId) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getBoolean(devSN + "_" + channelId + "_" + SMART_TRACK, false);
        }
        return false;
    }

    public static void setSmartTrackEnable(String devSN, int channelId, boolean isSupport) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(devSN + "_" + channelId + "_" + SMART_TRACK, isSupport);
            editor.commit();
        }
    }

    public static void setLiveShareUrl(String devSN, int channelId, String finalShareUrl) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            // Each write replaces any earlier URL for the same serial and channel.
            editor.putString(devSN + "_" + channelId + "_" + LIVE_SHARE_URL, finalShareUrl);
            editor.commit();
        }
    }

    public static String getLiveShareUrl(String devSN, int channelId) {
        if (mSharedPreferences == null) {
            return "";
        }
        // "" both before init and when no URL is stored for this channel.
        return mSharedPreferences.getString(devSN + "_" + channelId + "_" + LIVE_SHARE_URL, "");
    }

    public static void removeLiveShareUrl(String devSN, int channelId) {
        if (mSharedPreferences == null) {
            return;
        }
        // Checking contains first avoids opening an editor and committing when there is nothing to
        // remove.
        if (mSharedPreferences.contains(devSN + "_" + channelId + "_" + LIVE_SHARE_URL)) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.remove(devSN + "_" + channelId + "_" + LIVE_SHARE_URL);
            editor.commit();
        }
    }

    public static void setLiveShareTime(String devSN, int channelId, long currentTime) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            // Overwrites any earlier time for this channel; removeLiveShareTime deletes it again.
            editor.putLong(devSN + "_" + channelId + "_" + LIVE_SHARE_TIME, currentTime);
            editor.commit();
        }
    }

    public static long getLiveShareTime(String devSN, int channelId) {
        if (mSharedPreferences != null) {
            // 0 is returned both when no time was stored and before init.
            return mSharedPreferences.getLong(devSN + "_" + channelId + "_" + LIVE_SHARE_TIME, 0);
        }
        return 0;
    }

    public static void removeLiveShareTime(String devSN, int channelId) {
        if (mSharedPreferences == null) {
            return;
        }
        // Same guard as removeLiveShareUrl: only commits when the key is present.
        if (mSharedPreferences.contains(devSN + "_" + channelId + "_" + LIVE_SHARE_TIME)) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.remove(devSN + "_" + channelId + "_" + LIVE_SHARE_TIME);
            editor.commit();
        }
    }

    /**
     * 存储支持的呼吸灯的设备
     * key 为 device_sn_breathingLight
     */
    public static boolean isSupportBreathingLight(String devSN) {
        if (mSharedPreferences == null) {
            return false;
        }
        // Only the serial forms this key, e.g. "ABC_breathingLight", so the setting is per device
        // rather than per channel.
        return mSharedPreferences.contains(devSN + "_" + BREATHING_LIGHT);
    }

    public static boolean getBreathingLightStatus(String devSN) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getBoolean(devSN + "_" + BREATHING_LIGHT, false);
        }
        return false;
    }

    public static void setBreathingLightStatus(String devSN, boolean enable) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(devSN + "_" + BREATHING_LIGHT, enable);
            editor.commit();
        }
    }

    public static boolean isHumanDetectExist(String devSN, int channelId) {
        if (mSharedPreferences == null) {
            return false;
        }
        // Presence of the key means human-detect state is known for the channel;
        // getHumanDetectEnable reads the value, false when absent.
        return mSharedPreferences.contains(devSN + "_" + channelId + "_" + HUMAN_DETECT);
    }

    public static boolean getHumanDetectEnable(String devSN, int channelId) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getBoolean(devSN + "_" + channelId + "_" + HUMAN_DETECT, false);
        }
        return false;
    }

    public static void setHumanDetectEnable(String devSN, int channelId, boolean isSupport) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(devSN + "_" + channelId + "_" + HUMAN_DETECT, isSupport);
            editor.commit();
        }
    }

    /**
     * 支持声光报警的设备数量
     * key 为 device_sn_alarmLocal
     */
    public static void setAlarmLocalCount(String devSN, int count) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            // Example: serial "ABC" with count 3 stores 3 under "ABC_alarmLocal";
            // getAlarmLocalCount returns 0 for a serial never stored.
            editor.putInt(devSN + "_" + ALARM_LOCAL, count);
            editor.commit();
        }
    }

    public static int getAlarmLocalCount(String devSN) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getInt(devSN + "_" + ALARM_LOCAL, 0);
        }
        return 0;
    }

    public static boolean isAlarmLocalExist(String devSN) {
        if (mSharedPreferences == null) {
            return false;
        }
        // True once any count was stored for the serial, including 0; the per-channel switches use
        // different keys and do not affect it.
        return mSharedPreferences.contains(devSN + "_" + ALARM_LOCAL);
    }

    /**
     * 支持声光报警设备的开关
     * key 为 device_sn_channel_alarmLocal
     */

    public static void setAlarmLocalEnable(String devSN, int channel, boolean isOpen) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            // Example: serial "ABC", channel 2 writes "ABC_2_alarmLocal", distinct from the count
            // key "ABC_alarmLocal".
            editor.putBoolean(devSN + "_" + channel + "_" + ALARM_LOCAL, isOpen);
            editor.commit();
        }
    }

    public static boolean getAlarmLocalEnable(String devSN, int channel) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getBoolean(devSN + "_" + channel + "_" + ALARM_LOCAL, false);
        }
        return false;
    }

    /**
     * 支持PTZ能力的设备
     * key 为 device_sn_channel_PTZ
     */

    public static boolean getPTZCability(String devSN, int channelId) {
        if (mSharedPreferences != null) {
            // There is no existence check for PTZ here, so false covers both unsupported and never
            // recorded.
            return mSharedPreferences.getBoolean(devSN + "_" + channelId + "_" + PTZ, false);
        }
        return false;
    }

    public static void setPTZCability(String devSN, int channelId, boolean isSupport) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(devSN + "_" + channelId + "_" + PTZ, isSupport);
            editor.commit();
        }
    }
    /**
     * 平台返回的服务地址
     */

    public static void saveServiceAddress(ServiceAddressInfo mServiceAddressInfo) {
        // Returns without writing when either is missing, leaving previously saved addresses in
        // place.
        if (mSharedPreferences == null || mServiceAddressInfo == null) {
            return;
        }
        // All addresses go into one editor and one apply, so they are saved as a set rather than
        // one by one.
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(UADADDR, mServiceAddressInfo.getUAD_Addr());
        mEditor.putString(VQSADDR, mServiceAddressInfo.getVQS_Addr());
        mEditor.putString(FAQADDR, mServiceAddressInfo.getFAQ_Addr());
        mEditor.putString(CFSADDR, mServiceAddressInfo.getCFS_Addr());
        mEditor.putString(CSADDR, mServiceAddressInfo.getCS_Addr());
        mEditor.putString(ASADDR, mServiceAddressInfo.getAS_Addr());
        mEditor.putString(VIEWWEB_ADDR, mServiceAddressInfo.getViewWeb_Addr());
        mEditor.putString(SHARE_WEB_ADDR, mServiceAddressInfo.getShareWeb_Addr());
        mEditor.putString(USV_ADDR, mServiceAddressInfo.getUSV_Addr());
        mEditor.putString(MSSLB_ADDR, mServiceAddressInfo.getMSSLB_Addr());
        mEditor.putString(MTSLB_ADDR, mServiceAddressInfo.getMTSLB_Addr());
        mEditor.putString(IFTTT_ADDR, mServiceAddressInfo.getIFTTT_Addr());
        mEditor.putString(SAAS_ADDR, mServiceAddressInfo.getSAAS_Addr());
        // 优先使用 https 的 DUS 地址
        String dusAddrs = null;
        // Example: with the HTTPS DUS null or "" and the plain DUS set to X, X is stored; any
        // non-empty HTTPS DUS is stored instead. Only the chosen value is kept, under DUS_ADDR.
        if (mServiceAddressInfo.getHTTPS_DUS_Addr() == null || mServiceAddressInfo.getHTTPS_DUS_Addr().length() == 0)
            dusAddrs = mServiceAddressInfo.getDUS_Addr();
        else
            dusAddrs = mServiceAddressInfo.getHTTPS_DUS_Addr();
        mEditor.putString(DUS_ADDR, dusAddrs);
        mEditor.putString(EPNS_ADDR, mServiceAddressInfo.getEPNS_Addr());
        mEditor.apply();
    }

    public static ServiceAddressInfo getServiceAddress() {
        // Always returns a new object, never null; before init its fields keep the object's
        // defaults, afterwards unset keys read as "". The HTTPS DUS is not restored separately,
        // because the chosen DUS comes back through setDUS_Addr.
        ServiceAddressInfo mServiceAddressInfo = new ServiceAddressInfo();
        if (mSharedPreferences != null) {
            mServiceAddressInfo.setUAD_Addr(mSharedPreferences.getString(UADADDR, ""));
            mServiceAddressInfo.setVQS_Addr(mSharedPreferences.getString(VQSADDR, ""));
            mServiceAddressInfo.setFAQ_Addr(mSharedPreferences.getString(FAQADDR, ""));
            mServiceAddressInfo.setCFS_Addr(mSharedPreferences.getString(CFSADDR, ""));
            mServiceAddressInfo.setCS_Addr(mSharedPreferences.getString(CSADDR, ""));
            mServiceAddressInfo.setAS_Addr(mSharedPreferences.getString(ASADDR, ""));
            mServiceAddressInfo.setViewWeb_Addr(mSharedPreferences.getString(VIEWWEB_ADDR, ""));
            mServiceAddressInfo.setShareWeb_Addr(mSharedPreferences.getString(SHARE_WEB_ADDR, ""));
            mServiceAddressInfo.setUSV_Addr(mSharedPreferences.getString(USV_ADDR, ""));
            mServiceAddressInfo.setMSSLB_Addr(mSharedPreferences.getString(MSSLB_ADDR, ""));
            mServiceAddressInfo.setMTSLB_Addr(mSharedPreferences.getString(MTSLB_ADDR, ""));
            mServiceAddressInfo.setDUS_Addr(mSharedPreferences.getString(DUS_ADDR, ""));
            mServiceAddressInfo.setEPNS_Addr(mSharedPreferences.getString(EPNS_ADDR, ""));
            mServiceAddressInfo.setIFTTT_Addr(mSharedPreferences.getString(IFTTT_ADDR, ""));
            mServiceAddressInfo.setSAAS_Addr(mSharedPreferences.getString(SAAS_ADDR, ""));
        }
        return mServiceAddressInfo;
    }

    public static boolean isSendService() {
        boolean isSend = false;
        if (mSharedPreferences != null) {
            // False both before init and until setIsSendService(true) has been saved.
            isSend = mSharedPreferences.getBoolean(IS_PHONE_ID_SEND, false);
        }
        return isSend;
    }

    public static void setIsSendService(boolean isSend) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(IS_PHONE_ID_SEND, isSend);
            editor.apply();
        }
    }

    public static int getFingerprintStatus() {
        if (mSharedPreferences == null) {
            // Returned only when init has not run, letting callers tell that case apart from a
            // stored or absent status.
            return FINGERPRINT_STATUS_UNENABLE;
        }
        // An unset status reads as closed (0), not as FINGERPRINT_STATUS_UNENABLE.
        return mSharedPreferences.getInt(FINGERPRINT_STATUS, FINGERPRINT_STATUS_CLOSE);
    }

    public static void setFingerprintStatus(int state) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(FINGERPRINT_STATUS, state);
            editor.commit();
        }
    }

    public static void removeFingerprintStatus() {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            // remove takes effect on commit; afterwards getFingerprintStatus reports
            // FINGERPRINT_STATUS_CLOSE again.
            editor.remove(FINGERPRINT_STATUS).commit();
        }
    }

    public static boolean getFingerprintAbility() {
        if (mSharedPreferences != null) {
            // False before init and when no ability was stored, so removeFingerprintAbility
            // restores the same result as never set.
            return mSharedPreferences.getBoolean(FINGERPRINT_ABILITY, false);
        }
        return false;
    }

    public static void setFingerprintAbility(boolean fingerPrintAbility) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(FINGERPRINT_ABILITY, fingerPrintAbility);
            editor.commit();
        }
    }

    public static void removeFingerprintAbility() {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.remove(FINGERPRINT_ABILITY).commit();
        }
    }

    public static long getFpAuthenticateErrorTime() {
        if (mSharedPreferences == null) {
            return 0L;
        }
        // The timestamp is stored as a long; 0 means none recorded or init has not run.
        return mSharedPreferences.getLong(FINGERPRINT_AUTHENTICATE_ERROR, 0);
    }

    public static void setFpAuthenticateErrorTime(long time) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putLong(FINGERPRINT_AUTHENTICATE_ERROR, time);
            editor.commit();
        }
    }

    /**
     * 支持PIR能力的设备
     * key 为 device_sn_channel_PIR
     */

    public static boolean isPIRExist(String devSN, int channelId) {
        if (mSharedPreferences == null) {
            return false;
        }
        // Presence of the key means PIR state is known for the channel; getPIREnable reads the
        // value, false when absent.
        return mSharedPreferences.contains(devSN + "_" + channelId + "_" + PIR);
    }

    public static void setPIREnable(String devSN, int channelId, boolean isOpen) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(devSN + "_" + channelId + "_" + PIR, isOpen);
            editor.commit();
        }
    }

    public static boolean getPIREnable(String devSN, int channelId) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getBoolean(devSN + "_" + channelId + "_" + PIR, false);
        }
        return false;
    }

    public static void setFirstInMainActivityFlag(boolean isFirst) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(FIRST_IN_MAIN_ACTIVITY, isFirst);
            editor.commit();
        }
    }

    public static boolean getFirstInMainActivityFlag() {
        if (mSharedPreferences != null) {
            // Unlike the first-login and first-tips flags, this one defaults to false when unset.
            return mSharedPreferences.getBoolean(FIRST_IN_MAIN_ACTIVITY, false);
        }
        return false;
    }

    /**
     * 获取登录首次进入的标识
     */
    public static String getLoginFirstFlag() {
        if (mSharedPreferences == null) return "";
        // Stored as a string rather than a boolean; "" when absent or before init.
        return mSharedPreferences.getString(FIRST_LOGIN, "");
    }

    /**
     * 去除登录首次进入的标识
     */
    public static boolean removeLoginFirstFlag() {
        if (mSharedPreferences == null) return false;
        // Returns the result of commit: true when the removal was written, false if the write
        // failed or init has not run.
        return mSharedPreferences.edit().remove(FIRST_LOGIN).commit();
    }
}
