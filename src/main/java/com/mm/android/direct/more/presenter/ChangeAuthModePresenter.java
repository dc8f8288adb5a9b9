/*
 * Holds the authorization mode for the change-mode screen. The starting value comes from the
 * launching Intent's "auth_mode" extra, and reads return the cached field. Each set updates both
 * the field and the model built from the view's context.
 */
package com.mm.android.direct.more.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.direct.more.constract.ChangeAuthModeConstract;
import com.mm.android.direct.more.model.ChangeAuthModeModel;
import com.mm.android.direct.more.model.IChangeAuthModeModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class ChangeAuthModePresenter<T extends ChangeAuthModeConstract.View, F extends IChangeAuthModeModel> extends BasePresenter<T> implements
        ChangeAuthModeConstract.Presenter {

    /**
     * Cached mode, which is 0 when the Intent carries no "auth_mode" extra.
     */
    private int mAuthModeValue;
    protected F mChangeAuthModeModel;

    public ChangeAuthModePresenter(T mView) {
        super(mView);
        initModel();
    }

    @SuppressWarnings("unchecked")
    protected void initModel() {
        mChangeAuthModeModel = (F) new ChangeAuthModeModel(mView.get().getContextInfo());
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {

    }
    
    @Override
    public void dispatchIntentData(Intent intent) {
        mAuthModeValue = intent.getIntExtra("auth_mode", 0);
    }

    @Override
    public int getAuthModeValue() {
        return mAuthModeValue;
    }

    @Override
    public void setAuthModeValue(int authModeValue) {
        // The field and the model are updated together, so later getAuthModeValue calls match what
        // was handed to the model.
        mAuthModeValue = authModeValue;
        mChangeAuthModeModel.setAuthModeValue(authModeValue);
    }
}
