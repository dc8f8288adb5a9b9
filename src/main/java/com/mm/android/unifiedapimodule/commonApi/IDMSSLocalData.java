/*
 * Declares the routed store of DMSS local settings: playback, decoding, capture, push, PTZ, summer
 * time, tips and password values. Many settings come as getter and setter pairs. getFlavor,
 * getAuthMode, isLite and the EasyViewer checks are read-only through this interface.
 */
package com.mm.android.unifiedapimodule.commonApi;

import com.mm.android.mobilecommon.base.IBaseProvider;

public interface IDMSSLocalData extends IBaseProvider {
    void setIsAes(boolean isAes);

    int getCaptureMode();

    boolean getAutoPlayback();

    void setAutoPlayback(boolean b);

    /**
     * Pre-playback time is an int that setPrePlaybackTime writes and this getter returns; its unit
     * is set by the implementation.
     */
    int getPrePlaybackTime();

    void setPrePlaybackTime(int prePlaybackTime);

    boolean getMemoryPlay();

    boolean getHarddecoding();

    boolean isFirstMemoryPlay();

    void setMemoryPlay(boolean b);

    int getDenoise();

    boolean isLite();

    boolean isEasyViewerPlus();

    void setIsFirstDoorChangeSubscribe(boolean isFirstDoorChangeSubscribe);

    void setMemoryPlayFirst(boolean b);

    String getPassword();

    void setPassword(String password);

    void setHarddecoding(boolean b);

    boolean isEasyViewerLite();

    void setDenoise(int denoise);

    String getFlavor();

    int getPushTime();

    void setPushTime(int pushTime);

    void setCaptureMode(int mode);

    int getPTZConfig();

    void setPTZConfig(int ptzConfig);

    void setIsSumDefSetting(boolean isSumDef);

    boolean isSumDefSetting();

    void setSummerConfig(String config);

    String getSummerConfig();

    String getHomeCloudMsgId();

    void setHomeCloudMsgRead(String homeCloudMsgId);

    int getAuthMode();

    void deleteMsgById(int id, int alarmType);

    void setLastPageIndex(int lastPageIndex);

    int getLastPageIndex();

    /**
     * Preview, favourite and device-add tips each have an is-show getter and a matching flag
     * setter.
     */
    boolean isShowPreviewTip();

    boolean isShowFavTip();

    void setPreviewTipFlag(boolean b);

    void setFavTipFlag(boolean b);

    boolean isShowDeviceAddTip();

    void setDeviceAddTipFlag(boolean b);

    boolean isEncodeAes();

    int getPwdProtectState();

    void setPwdProtectState(int state);
}
