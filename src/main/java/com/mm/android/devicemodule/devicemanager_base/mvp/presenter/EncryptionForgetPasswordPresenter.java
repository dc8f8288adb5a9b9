/*
 * Resets a device's encryption password after the account owner proves identity with a
 * verification code. Bundle or intent data supplies the device serial and the account object.
 * getValidCodeAsync asks the model to send a code. checkValidCodeAndCommitPasssWord stores the
 * entered code on the account and has it checked. A successful check yields a token, and
 * handleModifyPassword uses it to submit a password derived from the typed one and the serial.
 * Each call builds a new VideoEncryHandler kept in a field, and the progress dialog stays up from
 * the code check until the password save ends.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.EncryptionForgetPasswordConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.EncryptionForgetPasswordModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.IEncryptionForgetPassword;
import com.mm.android.mobilecommon.base.handler.VideoEncryHandler;
import com.mm.android.mobilecommon.businesstip.UniBusinessErrorTip;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.StringUtils;

public class EncryptionForgetPasswordPresenter<T extends EncryptionForgetPasswordConstract.View, F extends IEncryptionForgetPassword> extends BasePresenter<T>implements EncryptionForgetPasswordConstract.Presenter {

    /**
     * Shared account object: the code check writes the entered code into it, and its account type
     * chooses which image-captcha tag is shown.
     */
    protected UniAccountUniversalInfo mUserInfo;

    protected F mModel;

    private String deviceSn;
    private VideoEncryHandler<T> mGetValidCodeHandler;
    private VideoEncryHandler<T> mCheckValidCodeHandler;
    private VideoEncryHandler mModifyPasswordHandler;

    public EncryptionForgetPasswordPresenter(T view) {
        super(view);
        initModel();
    }

    private void initModel() {
        // Private and called only from the constructor, so the presenter always starts with an
        // EncryptionForgetPasswordModel. The cast to F is unchecked under erasure.
        mModel = (F) new EncryptionForgetPasswordModel();
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        // Reads the same keys as dispatchIntentData, so whichever of the two runs last sets
        // deviceSn and mUserInfo.
        super.dispatchBundleData(bundle);
        if (bundle != null) {
            deviceSn = bundle.getString("device_id");
            mUserInfo = (UniAccountUniversalInfo) bundle.getSerializable("ACCOUNT_INFO");
        }
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            deviceSn = intent.getStringExtra("device_id");
            mUserInfo = (UniAccountUniversalInfo) intent.getSerializableExtra("ACCOUNT_INFO");
        }
    }

    @Override
    public void getValidCodeAsync() {
        mGetValidCodeHandler = new VideoEncryHandler<T>(mView) {
            @Override
            public void onStart() {
                mView.get().showProgressDialog(R.string.common_msg_wait,false);
            }

            @Override
            protected void onCompleted() {
                mView.get().hideProgressDialog();
            }

            @Override
            protected void handleBusinessFinally(Message msg) {

                // Results that arrive after the view is no longer active are dropped.
                if (!mView.get().isViewActive()) return;
                if (msg.what == 1) {// 验证码发送成功
                    mView.get().restartTimeCount();
                } else if (msg.obj instanceof BusinessException) {
                    BusinessException businessException = (BusinessException) msg.obj;
                    // 2026 opens an image-captcha dialog whose tag depends on whether the account
                    // is a phone account. 2027 reports a sign error. Any other business error is
                    // shown as a toast built by UniBusinessErrorTip.
                    if (businessException.errorCode == 2026) {
                        // 图片验证码
                        if (mUserInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
                            mView.get().showImageCaptchaDialog("GetValidCodeToPhone");
                        } else {
                            mView.get().showImageCaptchaDialog("GetValidCodeToEmail");
                        }
                    } else if (businessException.errorCode == 2027) {
                        mView.get().settingPasswordSignError();
                    }else {
                        String errorTip = UniBusinessErrorTip.getErrorTip(businessException, mView.get().getContextInfo());
                        mView.get().showToastInfo(errorTip);
                    }

                }

            }
        };

        // Without account data no request is made, so none of this handler's callbacks run,
        // including the one that shows the dialog.
        if (mUserInfo != null) {
            mModel.getValidCodeAsync(mUserInfo, mGetValidCodeHandler);
        }

    }

    @Override
    public void checkValidCodeAndCommitPasssWord(String validCode, final String password) {
        mCheckValidCodeHandler = new VideoEncryHandler<T>(mView) {
            @Override
            public void onStart() {
                mView.get().showProgressDialog(R.string.common_msg_wait,false);
            }

            // Left empty so the dialog stays open after a successful check while the password save
            // runs; failures hide it explicitly.
            @Override
            protected void onCompleted() {
            }

            @Override
            protected void handleBusinessFinally(Message msg) {

                if (!mView.get().isViewActive()) return;
                LogUtil.debugLog("EncryptionForget", "checkValidCodeAndCommitPasssWord handleBusinessFinally msg.what:" + msg.what);
                if (msg.what == 1) {// 验证成功
                    // On success the message carries the access token, which goes both to the view
                    // and to the password save.
                    String token = (String) msg.obj;
                    mView.get().onVerifySucceed(token);
                    handleModifyPassword(deviceSn, password, token);
                } else {
                    mView.get().hideProgressDialog();
                    if (msg.obj instanceof BusinessException) {
                        BusinessException businessException = (BusinessException) msg.obj;
                        int errorCode = businessException.errorCode;
                        // Only these six codes give feedback. Any other business error, or a
                        // failure without a BusinessException, just closes the dialog.
                        if (errorCode == 23020
                                || errorCode == 23021
                                || errorCode == 23022
                                || errorCode == 2025
                                || errorCode == 2026
                                || errorCode == 2027) {
                            if (businessException.errorCode == 2026) {
                                String errorTip = UniBusinessErrorTip.getErrorTip(businessException, mView.get().getContextInfo());
                                mView.get().showToastInfo(errorTip);
                                //刷新验证码
                                if (mUserInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
                                    mView.get().showImageCaptchaDialog("GetValidCodeToPhone");
                                } else {
                                    mView.get().showImageCaptchaDialog("GetValidCodeToEmail");
                                }
                            } else if (businessException.errorCode == 2027){
                                mView.get().settingPasswordSignError();
                            } else {
                                String errorTip = UniBusinessErrorTip.getErrorTip(businessException, mView.get().getContextInfo());
                                mView.get().showToastInfo(errorTip);
                            }
                        }
                    }

                }

            }
        };

        if (mUserInfo != null) {
            // Changes the shared account object before the model reads it.
            mUserInfo.setValideCode(validCode);
            mModel.checkValidCodeAsync(mUserInfo, mCheckValidCodeHandler);
        }
    }

    private void handleModifyPassword(final String sn, String password, String accessToken){
        // The typed password goes through StringUtils.getRTSPAuthPassword together with the
        // serial, and only the result is sent.
        final String rtspAuthPassword = StringUtils.getRTSPAuthPassword(password, sn);
        LogUtil.debugLog("EncryptionForget", "handleModifyPassword sn:" + sn);
        mModifyPasswordHandler = new VideoEncryHandler(mView) {

            @Override
            public void onStart() {
                mView.get().showProgressDialog(R.string.common_msg_wait,false);
            }

            @Override
            protected void onCompleted() {
                mView.get().cancelProgressDialog();
            }

            @Override
            public void handleBusinessFinally(Message msg) {

                // Unlike the other two handlers, this one has no isViewActive check. A null
                // message, or any result other than 1 or a 2 with arg1 2027, shows the save-failed
                // toast.
                if (msg != null && msg.what == 1) {
                    mView.get().activityFinish();
                }else if (msg != null && msg.what == 2 && msg.arg1 == 2027){
                    //安全认证错误
                    mView.get().settingPasswordSignError();
                } else {
                    mView.get().showToastInfo(R.string.emap_save_failed);
                }

            }
        };
        mModel.setEncryptionPasswordAsync(sn, rtspAuthPassword, accessToken, mModifyPasswordHandler);
    }
}
