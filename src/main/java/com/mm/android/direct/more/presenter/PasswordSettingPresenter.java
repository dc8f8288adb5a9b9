/*
 * Passes reads and writes of the password, protection state, AES flag and auth mode straight
 * through to a model built from the view's context, keeping no state of its own. The one method
 * with its own logic encrypts a password with Aes256Utiles under a fixed key string.
 */
package com.mm.android.direct.more.presenter;

import com.mm.android.direct.more.constract.PasswordSettingConstract;
import com.mm.android.direct.more.model.IPasswordSettingModel;
import com.mm.android.direct.more.model.PasswordSettingModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.Aes256Utiles;

public class PasswordSettingPresenter<T extends PasswordSettingConstract.View, F extends IPasswordSettingModel> extends BasePresenter<T>
        implements PasswordSettingConstract.Presenter {

    protected F mPasswordSettingModel;

    public PasswordSettingPresenter(T mView) {
        super(mView);
        initModel();
    }

    @SuppressWarnings("unchecked")
    protected void initModel() {
        mPasswordSettingModel = (F) new PasswordSettingModel(mView.get().getContextInfo());
    }

    @Override
    public String getPassword() {
        return mPasswordSettingModel.getPassword();
    }

    @Override
    public void setPassword(String password) {
        mPasswordSettingModel.setPassword(password);
    }

    @Override
    public int getPwdProtectState() {
        return mPasswordSettingModel.getPwdProtectState();
    }

    @Override
    public void setPwdProtectState(int isProtect) {
        // The protection state is an int, not a boolean, and is forwarded unchanged.
        mPasswordSettingModel.setPwdProtectState(isProtect);
    }

    @Override
    public boolean isEncodeAes() {
        return mPasswordSettingModel.isEncodeAes();
    }

    @Override
    public void setIsAes(boolean isAes) {
        mPasswordSettingModel.setIsAes(isAes);
    }

    @Override
    public String aes256Encode(String strPwd) {
        // Starts as null, so any exception from encryption is printed and yields null rather than
        // propagating; callers get null on failure.
        String result = null;
        try {
            result = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", strPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public int getAuthMode() {
        return mPasswordSettingModel.getAuthMode();
    }

}
