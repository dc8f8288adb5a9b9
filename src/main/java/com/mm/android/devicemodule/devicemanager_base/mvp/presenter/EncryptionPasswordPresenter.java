/*
 * Commits a device's encryption password in one of three modes named by
 * DevManagerConstantHelper.PasswordType. Setting mode first calls the model's verify request with
 * an empty password to obtain an access token, then sets the password with that token. Modify and
 * forget modes already hold a token from the caller and go straight to the set request. The
 * password goes to the model exactly as given, with no conversion. Each request uses a
 * VideoEncryHandler that reaches the view through mView.get(). Success finishes the activity;
 * failure shows a toast or, for error 2027, calls settingPasswordSignError.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.helper.DevManagerConstantHelper;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.EncryptionPasswordConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.EncryptionPasswordModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.IEncryptionPassword;
import com.mm.android.mobilecommon.base.handler.VideoEncryHandler;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.LogUtil;

/**
 * @file presenter
 * @brief the presenter with coordinate the communication between model and view
 */
public class EncryptionPasswordPresenter<T extends EncryptionPasswordConstract.View, F extends IEncryptionPassword> extends BasePresenter<T>
        implements EncryptionPasswordConstract.Presenter {

    /**
     * Replaced on each handleSettingPassword call and used only for the verify step of setting
     * mode.
     */
    VideoEncryHandler mSettingPasswordHandler;

    /**
     * the handler used for modify password.
     */
    VideoEncryHandler mModifyPasswordHandler;

    /**
     * Created in the constructor. Because of the unchecked cast, it is always an
     * EncryptionPasswordModel whatever F is.
     */
    private F mModel;

    public EncryptionPasswordPresenter(T view) {
        super(view);
        initModel();
    }

    /**
     * Nothing is read from the bundle or the intent; sn, type and token all arrive as
     * commitPassword arguments.
     */
    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
    }

    private void initModel() {
        mModel = (F) new EncryptionPasswordModel();
    }

    @Override
    public void commitPassword(String sn, String password, String type, String accessToken) {
        // type is matched against the enum constant names. Any other string, including null, makes
        // this call do nothing.
        if (DevManagerConstantHelper.PasswordType.SettingPassword.name().equals(type)) {
            handleSettingPassword(sn, password);

        } else if (DevManagerConstantHelper.PasswordType.ModifyPassword.name().equals(type) ||
                DevManagerConstantHelper.PasswordType.ForgetPassword.name().equals(type)) {
            // In modify or forget mode, an empty or null token sends no request and gives the view
            // no feedback.
            if (!TextUtils.isEmpty(accessToken)) {
                handleModifyPassword(sn, password, accessToken);
            }
        }
    }

    private void handleSettingPassword(final String sn, final String password) {
        mSettingPasswordHandler = new VideoEncryHandler(mView) {
            @Override
            public void onStart() {
                mView.get().showProgressDialog(R.string.common_msg_wait, false);
            }

            @Override
            protected void onCompleted() {

            }

            @Override
            public void handleBusinessFinally(Message msg) {
                if (msg == null || msg.what != 1) {
                    mView.get().hideProgressDialog();
                    // 2027: signing failed while setting the encryption flag
                    if (msg != null && msg.arg1 == 2027) {
                        mView.get().settingPasswordSignError();
                    } else {
                        mView.get().showToastInfo(R.string.emap_save_failed);
                    }
                } else {
                    VerifyEncryptInfo verifyEncryptInfo = (VerifyEncryptInfo) msg.obj;
                    LogUtil.debugLog("lyw", "handleSettingPassword verifyEncryptInfo:" + verifyEncryptInfo);
                    // A successful response without info only hides the dialog and shows no
                    // message.
                    if (verifyEncryptInfo == null) {
                        mView.get().hideProgressDialog();
                    } else {
                        String accessToken = verifyEncryptInfo.getAccessToken();
                        // With a token, the dialog stays up and the set request follows; the
                        // modify handler then hides it in onCompleted.
                        if (!TextUtils.isEmpty(accessToken)) {
                            handleModifyPassword(sn, password, accessToken);
                        } else {
                            mView.get().hideProgressDialog();
                            mView.get().showToastInfo(R.string.emap_save_failed);
                        }
                    }
                }
            }
        };
        // The empty password here is passed as is; only the access token in the response is used
        // afterwards.
        mModel.verifyEncryptionPasswordAsync(sn, "", mSettingPasswordHandler);
    }

    private void handleModifyPassword(String sn, String password, String accessToken) {
        LogUtil.debugLog("lyw", "handleModifyPassword:" + sn);

        mModifyPasswordHandler = new VideoEncryHandler(mView) {
            @Override
            public void onStart() {
                mView.get().showProgressDialog(R.string.common_msg_wait, false);
            }

            @Override
            protected void onCompleted() {
                // This handler hides the dialog here, so handleBusinessFinally only chooses
                // between a toast and finishing the activity.
                mView.get().hideProgressDialog();
            }

            @Override
            public void handleBusinessFinally(Message msg) {
                if (msg == null || msg.what != 1) {
                    mView.get().showToastInfo(R.string.emap_save_failed);
                } else {
                    mView.get().activityFinish();
                }
            }

        };

        // Shared by all three modes; sn and accessToken come either from commitPassword or from
        // the verify step above.
        mModel.setEncryptionPasswordAsync(sn, password, accessToken, mModifyPasswordHandler);
    }

}
