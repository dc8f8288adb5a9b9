/*
 * Storage contract behind the local settings presenter: one getter and setter pair per setting,
 * using the same int and boolean types as the presenter contract.
 */
package com.mm.android.direct.cctv.localsetting.model;

public interface ILocalSettingModel {
    void setPTZConfig(int i);

    int getPTZConfig();

    void setCaptureMode(int i);

    int getCaptureMode();

    void setPushTime(int i);

    int getPushTime();

    void setPrePlaybackTime(int i);

    int getPrePlaybackTime();

    void setHarddecoding(boolean on);

    boolean getHarddecoding();

    void setDenoise(int i);

    int getDenoise();
}
