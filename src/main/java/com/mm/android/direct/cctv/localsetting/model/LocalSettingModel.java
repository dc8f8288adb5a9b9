/*
 * Implements the settings model by forwarding every get and set to the provider that
 * DssConfigPreferencesProvider.getProvider returns for the context given at construction. It keeps
 * no values of its own, so each getter returns whatever the provider holds when it is called.
 * Nothing here checks or limits the values passed in.
 */
package com.mm.android.direct.cctv.localsetting.model;

import android.content.Context;

import com.mm.android.direct.dataProvider.PreferencesProvider.DssConfigPreferencesProvider;

public class LocalSettingModel implements ILocalSettingModel {
    /**
     * Used only to look up the provider, which is fetched again on every call rather than cached
     * here.
     */
    private Context mContext;

    public LocalSettingModel(Context context) {
        mContext = context;
    }

    @Override
    public void setPTZConfig(int value) {
        // The fragment passes a step from 1 to 8 here, not a zero-based index as it does for the
        // other int settings.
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
}
