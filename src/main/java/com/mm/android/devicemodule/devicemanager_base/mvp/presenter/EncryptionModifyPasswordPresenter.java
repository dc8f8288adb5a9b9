/*
 * Changes a device's encryption password in two chained steps: it verifies the old password, then
 * uses the access token from that check to set the new one. The device id must be set from the
 * launching intent or bundle before checkOldPasswordAndModifyPassword runs, because both passwords
 * are converted with it through StringUtils.getRTSPAuthPassword before they reach the model. Each
 * step builds its own VideoEncryHandler that talks to the view through mView.get(). The verify
 * handler's success branch starts the modify step, so the progress dialog stays up across both
 * requests. A successful save closes the screen, and a failure shows a message.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.EncryptionModifyPasswordConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.EncryptionModifyPasswordModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.IEncryptionModifyPassword;
import com.mm.android.mobilecommon.base.handler.VideoEncryHandler;
import com.mm.android.mobilecommon.businesstip.UniBusinessErrorTip;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

/**
 * @file presenter
 * @brief the presenter with coordinate the communication between model and view
 */
public class EncryptionModifyPasswordPresenter<T extends EncryptionModifyPasswordConstract.View, F extends IEncryptionModifyPassword>
        extends BasePresenter<T> implements EncryptionModifyPasswordConstract.Presenter {

    String mDeviceId;
    /**
     * Application context, used only to load the wrong-password text; other error tips are built
     * from the view's getContextInfo().
     */
    Context mContext = ProviderManager.getAppProvider().getAppContext();

    protected F mModel;

    /**
     * handler for check old password.
     */
    private VideoEncryHandler mVerifyPasswordHandler;

    /**
     * the handler used for modify password.
     */
    private VideoEncryHandler mModifyPasswordHandler;

    public EncryptionModifyPasswordPresenter(T view) {
        super(view);
        initModel();
    }

    private void initModel() {
        // Because F is erased, this cast is unchecked, and mModel is an
        // EncryptionModifyPasswordModel whatever F the caller names.
        mModel = (F) new EncryptionModifyPasswordModel();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        // A null intent leaves mDeviceId unchanged; otherwise the "device_id" extra is read from
        // the intent's extras.
        if (intent != null) {
            mDeviceId = intent.getExtras().getString("device_id");
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        // A null bundle keeps any id already taken from the intent.
        if (bundle != null) {
            mDeviceId = bundle.getString("device_id");
        }
    }

    @Override
    public void checkOldPasswordAndModifyPassword(String oldPassword, String newPassword) {

        LogUtil.debugLog("lyw", "checkOldPasswordAndModifyPassword mDeviceId:" + mDeviceId);

        // The old password is converted together with the device id, the same way
        // handleModifyPassword converts the new one.
        String finalPassword = StringUtils.getRTSPAuthPassword(oldPassword, mDeviceId);
        mVerifyPasswordHandler = new VideoEncryHandler(mView) {
            @Override
            public void onStart() {
                mView.get().showProgressDialog(R.string.common_msg_wait, false);
            }

            @Override
            protected void onCompleted() {

            }

            @Override
            protected void handleBusinessFinally(Message msg) {

                // Once the view is inactive, the result is dropped: no dialog change, no message,
                // and no modify request.
                if (!mView.get().isViewActive()) {
                    return;
                }

                LogUtil.debugLog("lyw", "handleBusinessFinally is enter what:" + msg.what);
                // A what of 1 is the success case, and obj then carries the VerifyEncryptInfo.
                if (msg.what == 1) {
                    VerifyEncryptInfo verifyEncryptInfo = (VerifyEncryptInfo) msg.obj;

                    // When the info is valid, the dialog is left showing and the modify step
                    // starts with its token; otherwise the old password counts as wrong.
                    if (verifyEncryptInfo.isValid()) {
                        handleModifyPassword(mDeviceId, newPassword, verifyEncryptInfo.getAccessToken());
                    } else {
                        mView.get().hideProgressDialog();
                        mView.get().verifyPasswordFailed(mContext.getString(R.string.login_psw_error));
                    }

                } else {
                    mView.get().hideProgressDialog();
                    // Failures whose obj is not a BusinessException only hide the dialog and show
                    // no text.
                    if (msg.obj instanceof BusinessException) {
                        BusinessException e = (BusinessException) msg.obj;
                        String errorTip = UniBusinessErrorTip.getErrorTip(e, mView.get().getContextInfo());
                        mView.get().verifyPasswordFailed(errorTip);
                    }
                }

            }
        };
        mModel.verifyEncryptionPasswordAsync(mDeviceId, finalPassword, mVerifyPasswordHandler);

    }

    private void handleModifyPassword(String sn, String password, String accessToken) {

        // The password is converted with mDeviceId rather than sn; here the caller passes
        // mDeviceId as sn, so both are the same.
        String rtspAuthPassword = StringUtils.getRTSPAuthPassword(password, mDeviceId);
        LogUtil.debugLog("lyw", "handleModifyPassword sn:" + sn);

        mModifyPasswordHandler = new VideoEncryHandler(mView) {
            @Override
            public void onStart() {
                mView.get().showProgressDialog(R.string.common_msg_wait, false);
            }

            @Override
            protected void onCompleted() {
                mView.get().hideProgressDialog();
            }

            @Override
            public void handleBusinessFinally(Message msg) {
                // A null message or any what other than 1 shows a toast and keeps the screen open,
                // so the user can try again.
                if (msg == null || msg.what != 1) {
                    mView.get().showToastInfo(R.string.emap_save_failed);
                } else {
                    mView.get().activityFinish();
                }
            }

        };

        mModel.setEncryptionPasswordAsync(sn, rtspAuthPassword, accessToken, mModifyPasswordHandler);

    }
}
