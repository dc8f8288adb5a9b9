/*
 * Saves the authentication mode through the password preferences provider, fetched from the kept
 * context on each call; PasswordSettingModel.getAuthMode reads it back.
 */
package com.mm.android.direct.more.model;

import android.content.Context;

import com.mm.android.direct.dataProvider.PreferencesProvider.DssPasswordPreferencesProvider;

public class ChangeAuthModeModel implements IChangeAuthModeModel {

    private Context mContext;

    public ChangeAuthModeModel(Context context) {
        mContext = context;
    }

    @Override
    public void setAuthModeValue(int mode) {
        DssPasswordPreferencesProvider.getProvider(mContext).setAuthMode(mode);
    }

}
