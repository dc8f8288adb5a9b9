/*
 * Stores and reads app-wide local settings for other modules by forwarding nearly every getter and
 * setter to one of three preference providers: general device config, general app config and
 * password. Each call fetches its provider again through getProvider with the stored context. A
 * few settings skip the providers and read or write Android SharedPreferences files directly.
 * Message deletion is routed to the push or door message manager by device type, and the flavor
 * queries return fixed values. init must run before any other method, because every method depends
 * on the one context field it sets.
 */
package com.mm.android.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssConfigPreferencesProvider;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssGeneralConfigPreferencesProvider;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssPasswordPreferencesProvider;
import com.mm.android.messagemodule.common.DoorMessageManager;
import com.mm.android.messagemodule.common.PushMessageManager;
import com.mm.android.unifiedapimodule.commonApi.IDMSSLocalData;

/**
 * ARouter registers this class under this path string, so callers obtain it by path through the
 * IDMSSLocalData interface rather than by class name; renaming the path breaks those lookups.
 */
@Route(path = "/MainModule/provider/DMSSLocalDataProvider")
public class DMSSLocalDataProvider implements IDMSSLocalData{
    /**
     * Null until init runs; the methods that call mContext.getSharedPreferences directly throw
     * NullPointerException if it is still null.
     */
    Context mContext;

    /**
     * Keeps the context exactly as passed, without switching to the application context, so the
     * object holds whatever context the caller supplied for as long as this provider lives.
     */
    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * Releases nothing and leaves mContext set, so calls made after uninit still work with the old
     * context.
     */
    @Override
    public void uninit() {

    }

    @Override
    public void setPTZConfig(int value) {
        // This and the other device-config accessors keep no cached provider here; each one asks
        // getProvider afresh on every call.
        DssConfigPreferencesProvider.getProvider(mContext).setPTZConfig(value);

    }

    @Override
    public int getPTZConfig() {
        return DssConfigPreferencesProvider.getProvider(mContext).getPTZConfig();

    }

    @Override
    public void setCaptureMode(int value) {
        DssConfigPreferencesProvider.getProvider(mContext).setCaptureMode(value);

    }

    @Override
    public int getCaptureMode() {
        return DssConfigPreferencesProvider.getProvider(mContext).getCaptureMode();
    }

    @Override
    public void setPushTime(int value) {
        DssConfigPreferencesProvider.getProvider(mContext).setPushTime(value);

    }

    @Override
    public int getPushTime() {
        return DssConfigPreferencesProvider.getProvider(mContext).getPushTime();
    }

    @Override
    public void setPrePlaybackTime(int value) {
        DssConfigPreferencesProvider.getProvider(mContext).setPrePlaybackTime(value);

    }

    @Override
    public int getPrePlaybackTime() {
        return DssConfigPreferencesProvider.getProvider(mContext).getPrePlaybackTime();
    }

    @Override
    public void setHarddecoding(boolean value) {
        DssConfigPreferencesProvider.getProvider(mContext).setHarddecoding(value);

    }

    @Override
    public boolean getHarddecoding() {
        return DssConfigPreferencesProvider.getProvider(mContext).getHarddecoding();
    }

    @Override
    public void setDenoise(int value) {
        DssConfigPreferencesProvider.getProvider(mContext).setDenoise(value);

    }

    @Override
    public int getDenoise() {
        return DssConfigPreferencesProvider.getProvider(mContext).getDenoise();
    }

    @Override
    public void setAutoPlayback(boolean isAuto) {
        // Playback, memory-play and last-page settings go to the general config provider instead
        // of the device config provider used above.
        DssGeneralConfigPreferencesProvider.getProvider(mContext).setAutoPlayback(isAuto);

    }

    @Override
    public boolean getAutoPlayback() {
        return DssGeneralConfigPreferencesProvider.getProvider(mContext).getAutoPlayback();

    }

    @Override
    public void setMemoryPlay(boolean isMemory) {
        DssGeneralConfigPreferencesProvider.getProvider(mContext).setMemoryPlay(isMemory);

    }

    @Override
    public boolean getMemoryPlay() {
        return DssGeneralConfigPreferencesProvider.getProvider(mContext).getMemoryPlay();

    }

    @Override
    public void setMemoryPlayFirst(boolean isFirst) {
        DssGeneralConfigPreferencesProvider.getProvider(mContext).setMemoryPlayFirst(isFirst);

    }

    @Override
    public boolean isFirstMemoryPlay() {
        return DssGeneralConfigPreferencesProvider.getProvider(mContext).isFirstMemoryPlay();
    }

    @Override
    public String getPassword() {
        // The password, its protect state, the AES flag and the auth mode are all kept in the
        // separate password provider.
        return DssPasswordPreferencesProvider.getProvider(mContext).getPassword();

    }

    @Override
    public void setPassword(String password) {
        DssPasswordPreferencesProvider.getProvider(mContext).setPassword(password);

    }

    @Override
    public int getPwdProtectState() {
        return DssPasswordPreferencesProvider.getProvider(mContext).getPwdProtectState();
    }

    @Override
    public void setPwdProtectState(int state) {
        DssPasswordPreferencesProvider.getProvider(mContext).setPwdProtectState(state);

    }

    @Override
    public boolean isEncodeAes() {
        return DssPasswordPreferencesProvider.getProvider(mContext).isEncodeAes();
    }

    @Override
    public void setIsAes(boolean isAes) {
        DssPasswordPreferencesProvider.getProvider(mContext).setIsAes(isAes);
    }


    @Override
    public void setIsFirstDoorChangeSubscribe(boolean isFirstDoorChangeSubscribe) {
        // Uses its own preferences file, apart from "adddeviceconfig" and the providers, and no
        // getter in this class reads the value back.
        SharedPreferences isFirstChangeSubscribe = mContext.getSharedPreferences("is_first_change_subscribe", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = isFirstChangeSubscribe.edit();
        editor.putBoolean("isFirstDoorChange",isFirstDoorChangeSubscribe);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    @Override
    public void setLastPageIndex(int lastPageIndex) {
        DssGeneralConfigPreferencesProvider.getProvider(mContext).setLastPageIndex(lastPageIndex);
    }

    @Override
    public int getLastPageIndex() {
        return DssGeneralConfigPreferencesProvider.getProvider(mContext).getLastPageIndex();
    }

    @Override
    public void setSummerConfig(String data) {
        SharedPreferences sumDefSetting = mContext.getSharedPreferences("adddeviceconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sumDefSetting.edit();
        editor.putString("summerDefConfig", data);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an immediate getSummerConfig already sees the new string.
        editor.apply();
    }

    @Override
    public String getSummerConfig() {
        SharedPreferences sumDefSetting = mContext.getSharedPreferences("adddeviceconfig", Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been stored under this key.
        return sumDefSetting.getString("summerDefConfig", "");
    }

    @Override
    public void setIsSumDefSetting(boolean isSumDefSetting) {
        SharedPreferences issumDefSetting = mContext.getSharedPreferences("adddeviceconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = issumDefSetting.edit();
        editor.putBoolean("isSummerDefSet", isSumDefSetting);
        // Shares the "adddeviceconfig" file with the summer config but under a different key; this
        // one is written with commit, so it blocks until the write finishes.
        editor.commit();
    }

    @Override
    public boolean isSumDefSetting() {
        SharedPreferences isSumDefSetting = mContext.getSharedPreferences("adddeviceconfig", Context.MODE_PRIVATE);
        // Defaults to false when the flag has never been written.
        return isSumDefSetting.getBoolean("isSummerDefSet",false);
    }

    @Override
    public void deleteMsgById(int devId, int deviceType) {
        // 0: camera messages, 1: door messages
        if (deviceType == 0){
                PushMessageManager.instance(mContext).deleteMsgByDeviceId(devId);
            } else if (deviceType == 1){
                // Unlike the push manager, the door manager gets the context as an argument to
                // each delete call instead of when its instance is fetched.
                DoorMessageManager.instance().deleteMsgsByDeviceId(mContext, devId);
            }
    }

    @Override
    public String getHomeCloudMsgId() {
        // The read and write paths both use the provider's CloudMsgID entry, so
        // setHomeCloudMsgRead replaces the value this method reports.
        return DssConfigPreferencesProvider.getProvider(mContext).getCloudMsgID();
    }

    @Override
    public void setHomeCloudMsgRead(String readStr) {
        DssConfigPreferencesProvider.getProvider(mContext).setCloudMsgID(readStr);
    }

    @Override
    public void setDeviceAddTipFlag(boolean isShow) {
        DssConfigPreferencesProvider.getProvider(mContext).setDeviceAddTipFlag(isShow);
    }

    @Override
    public boolean isShowDeviceAddTip() {
        return DssConfigPreferencesProvider.getProvider(mContext).isShowDeviceAddTip();
    }

    @Override
    public void setPreviewTipFlag(boolean isShow) {
        DssConfigPreferencesProvider.getProvider(mContext).setPreviewTipFlag(isShow);
    }

    @Override
    public boolean isShowPreviewTip() {
        return DssConfigPreferencesProvider.getProvider(mContext).isShowPreviewTip();
    }

    @Override
    public void setFavTipFlag(boolean isShow) {
        DssConfigPreferencesProvider.getProvider(mContext).setFavTipFlag(isShow);
    }

    @Override
    public boolean isShowFavTip() {
        return DssConfigPreferencesProvider.getProvider(mContext).isShowFavTip();
    }

    @Override
    public boolean isEasyViewerLite() {
        // Compares two fixed literals, so it always returns false: "EasyViewerLite".equals("Plus")
        // is false.
        return("EasyViewerLite".equals("Plus"));
    }

    @Override
    public boolean isLite() {
        // Both comparisons are between unequal fixed literals, so false || false gives false every
        // time.
        return("EasyViewerLite".equals("Plus")|| "Lite".equals("Plus"));
    }

    @Override
    public boolean isEasyViewerPlus() {
        // "EasyViewerPlus" differs from "Plus", so this also always returns false.
        return("EasyViewerPlus".equals("Plus"));
    }

    @Override
    public String getFlavor() {
        // Returns the same literal the three checks above compare against, but none of their
        // left-hand strings equals it, so none of them is true.
        return "Plus";
    }

    @Override
    public int getAuthMode() {
        // Read from the password provider, next to the password and AES settings it is stored
        // with.
        return DssPasswordPreferencesProvider.getProvider(mContext).getAuthMode();
    }
}
