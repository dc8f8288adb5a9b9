/*
 * Acts as a thin pass-through for password settings. Every getter and setter fetches
 * DssPasswordPreferencesProvider for the context given at construction and calls the provider's
 * method of the same name. Values are persisted wherever that provider keeps them, and nothing is
 * cached in this class.
 */
package com.mm.android.direct.more.model;

import android.content.Context;

import com.mm.android.direct.dataProvider.PreferencesProvider.DssPasswordPreferencesProvider;

public class PasswordSettingModel implements IPasswordSettingModel {

    private Context mContext;

    public PasswordSettingModel(Context context) {
        mContext = context;
    }

    @Override
    public String getPassword() {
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

    /**
     * Only a getter exists for the auth mode here; ChangeAuthModeModel writes it through the same
     * provider.
     */
    @Override
    public int getAuthMode() {
        return DssPasswordPreferencesProvider.getProvider(mContext).getAuthMode();
    }


}
