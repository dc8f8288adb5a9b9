/*
 * Runs the video-encryption settings screen for one device. The device arrives by intent or
 * bundle, is refreshed from local storage, and sets the view's switch from its encrypt mode.
 * Closing encryption starts with a password check: verifyPassword sends a derived password, the
 * view receives the validity and an access token, and handleCloseOrModifyEncryption uses that
 * token either to close encryption or to open the modify screen, depending on mIsGotoUpdatePwd.
 * The forgotten-password path first requests a validation code for the account's phone or email.
 * Each async call creates a VideoEncryHandler whose callbacks manage the progress UI and pass
 * results to the view.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.helper.DevManagerConstantHelper;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.VideoEncryptionConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.IVideoEncryptionModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.VideoEncryptionModel;
import com.mm.android.mobilecommon.base.handler.VideoEncryHandler;
import com.mm.android.mobilecommon.businesstip.UniBusinessErrorTip;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

public class VideoEncryptionPresenter<T extends VideoEncryptionConstract.View,F extends IVideoEncryptionModel> extends BasePresenter<T> implements VideoEncryptionConstract.Presenter{

    private static final String TAG = "VideoEncryptionPresenter";
    /**
     * The handler fields are replaced every time their operation is called, so each field only
     * refers to the latest request.
     */
    VideoEncryHandler mGetValidCodeHandler;
    VideoEncryHandler mVerifyPasswordHandler;
    VideoEncryHandler mCloseVideoEncryptionHandler;
    /**
     * The constructor creates this as a VideoEncryptionModel cast to F; the field is protected so
     * subclasses can reach it.
     */
    protected F mModel;
    private Device mDevice;
    /**
     * Decides what follows a successful password check: false closes encryption, true opens the
     * modify-password screen. dispatchCloseEncryptionAction resets it to false.
     */
    private boolean mIsGotoUpdatePwd;

    public VideoEncryptionPresenter(T view) {
        super(view);
        mModel = (F) new VideoEncryptionModel();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if(intent != null){
            // The device is refreshed and the switch updated only when both the device and its
            // cloud device are non-null; otherwise the screen keeps its defaults.
            mDevice = (Device) intent.getSerializableExtra("device");
            if(mDevice != null && mDevice.getCloudDevice() != null){
                resumeDevice();
                // Only encrypt mode 1 turns the switch on; any other value shows it as off.
                mView.get().setEncryptionEnable(mDevice.getCloudDevice().getEncryptMode() == 1);
            }
        }
    }

    /**
     * Swaps the passed-in device for a stored copy. An id of 1000000 or more is looked up by the
     * serial held in getIp() in the account's DeviceDao, and if that lookup returns null the
     * passed-in device is kept. For example, id 1000005 goes through the DAO, while id 42 is
     * replaced by DeviceManager's result for 42 regardless of what that result is.
     */
    public void resumeDevice(){
        if(mDevice.getId() >= 1000000){
            DeviceDao deviceDao = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(mDevice.getIp());
            if(deviceEntity != null){
                mDevice = deviceEntity.toDevice();
            }
        }else {
            mDevice = DeviceManager.instance().getDeviceByID(mDevice.getId());
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if(bundle != null){
            // The bundle uses the key "videoEncryDevice", unlike the "device" key read from the
            // intent.
            mDevice = (Device) bundle.getSerializable("videoEncryDevice");
            if(mDevice != null && mDevice.getCloudDevice() != null){
                resumeDevice();
                mView.get().setEncryptionEnable(mDevice.getCloudDevice().getEncryptMode() == 1);
            }
        }
    }

    @Override
    public boolean isNoAuthority() {
        return true;
    }

    @Override
    public void handleLiveShare() {
        // Live share opens the password-setting screen with no access token.
        dispatchSettingPwdAction(DevManagerConstantHelper.PasswordType.SettingPassword.name(),null);
    }

    @Override
    public void dispatchSettingPwdAction(String type,String token) {
        // device_id carries the cloud serial, and the token may be null, as in the
        // setting-password path.
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mDevice.getCloudDevice().getSN());
        bundle.putString("password_type", type);
        bundle.putString("COMMON_ACCESSTOKEN",token);
        mView.get().gotoSettingPwdActivity(bundle);
    }

    @Override
    public void verifyPassword(String password) {
        // The typed password is combined with the device serial by getRTSPAuthPassword, and only
        // the result goes to the model.
        final String finalPassword = StringUtils.getRTSPAuthPassword(password, mDevice.getCloudDevice().getSN());
        mVerifyPasswordHandler = new VideoEncryHandler(mView) {
            @Override
            public void onStart() {
                mView.get().showProgressDialog(R.string.common_msg_wait,false);
            }

            @Override
            protected void onCompleted() {}

            @Override
            protected void handleBusinessFinally(Message msg) {
                // Results that arrive after the view has become inactive are ignored.
                if(mView.get().isViewActive()){
                    LogUtil.debugLog("lyw", "handleBusinessFinally is enter what:" + msg.what);
                    if(msg.what == 1){
                        VerifyEncryptInfo verifyEncryptInfo = (VerifyEncryptInfo) msg.obj;
                        if(verifyEncryptInfo != null){
                            mView.get().verifyPasswordComplete(verifyEncryptInfo.isValid(),verifyEncryptInfo.getAccessToken());
                        }else {
                            mView.get().hideProgressDialog();
                        }
                    }else {
                        mView.get().hideProgressDialog();
                        // A failure whose payload is not a BusinessException only hides the dialog
                        // and shows no message.
                        if(msg.obj instanceof BusinessException){
                            BusinessException businessException = (BusinessException) msg.obj;
                            mView.get().verifyPasswordFailed(UniBusinessErrorTip.getErrorTip(businessException, mView.get().getContextInfo()));
                        }
                    }
                }
            }
        };
        mModel.verifyEncryptionPasswordAsync(mDevice.getCloudDevice().getSN(),finalPassword,mVerifyPasswordHandler);
    }

    @Override
    public void dispatchCloseEncryptionAction() {
        // Clearing the flag makes the next password check end in closing encryption.
        mIsGotoUpdatePwd = false;
        mView.get().displayCheckPasswordDialog();
    }

    @Override
    public void handleCloseOrModifyEncryption(String token) {
        // The token is passed to the modify-password screen when the flag is set; otherwise it
        // authorizes the close request.
        if(mIsGotoUpdatePwd){
            dispatchSettingPwdAction(DevManagerConstantHelper.PasswordType.ModifyPassword.name(),token);
        }else {
            closeVideoEncryption(token);
        }
    }

    @Override
    public void modifyEncryptionPassword() {
        gotoModifyPwdActivity();
    }

    @Override
    public void dispatchForgetPasswordAction() {
        getValidCodeAsync();
    }

    public  void getValidCodeAsync() {
        // Unlike the verify handler, this one hides the progress dialog in onCompleted.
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
                if(mView.get().isViewActive()){
                    if(msg.what == 1){
                        // On success, the account info is rebuilt and passed to the
                        // forget-password screen.
                        UniAccountUniversalInfo info = getUserInfo();
                        gotoForgetPwdActivity(info);
                    }else if(msg.obj instanceof BusinessException){
                        BusinessException businessException = (BusinessException) msg.obj;
                        // Error code 2026 opens the image captcha dialog, typed for phone or email
                        // by the account type; every other BusinessException becomes a toast.
                        if(businessException.errorCode == 2026){
                            String type;
                            if(getUserInfo().getAccountType() == UniAccountUniversalInfo.AccountType.Phone){
                                type = "GetValidCodeToPhone";
                            }else {
                                type = "GetValidCodeToEmail";
                            }
                            mView.get().showImageCaptchaDialog(type);
                        }else {
                            mView.get().showToastInfo(UniBusinessErrorTip.getErrorTip(businessException,mView.get().getContextInfo()));
                        }
                    }
                }
            }
        };
        // When the user has neither a phone nor an email, getUserInfo returns null, no request is
        // sent, and this method gives the view no callback.
        if(getUserInfo() != null)
            mModel.getValidCodeAsync(getUserInfo(),mGetValidCodeHandler);
    }

    @Override
    public boolean isSupportLiveShare() {
        return true;
    }

    private void gotoForgetPwdActivity(UniAccountUniversalInfo info){
        Bundle bundle = new Bundle();
        // The forget screen receives the serial, the ForgetPassword type and the account info
        // under "ACCOUNT_INFO".
        bundle.putString("device_id", mDevice.getCloudDevice().getSN());
        bundle.putString("password_type",DevManagerConstantHelper.PasswordType.ForgetPassword.name());
        bundle.putSerializable("ACCOUNT_INFO",info);
        mView.get().gotoForgetPasswordActivity(bundle);
    }

    private void gotoModifyPwdActivity() {
        Bundle bundle = new Bundle();
        // The modify path opened from here sends no access token, unlike the one reached through
        // handleCloseOrModifyEncryption.
        bundle.putString("device_id", mDevice.getCloudDevice().getSN());
        bundle.putString("password_type", DevManagerConstantHelper.PasswordType.ModifyPassword.name());
        mView.get().gotoModifyPasswordActivity(bundle);
    }
    private void closeVideoEncryption(String accessToken) {
        mCloseVideoEncryptionHandler = new VideoEncryHandler(mView) {
            @Override
            public void onStart() {
                // Closing shows both a loading indicator and the progress dialog, and onCompleted
                // hides both.
                mView.get().setLoadingVisible(true);
                mView.get().showProgressDialog(R.string.common_msg_wait,false);
            }
            @Override
            protected void onCompleted() {
                mView.get().setLoadingVisible(false);
                mView.get().hideProgressDialog();
            }

            @Override
            public void handleBusinessFinally(Message msg) {
                LogUtil.debugLog("lyw", "closeVideoEncryption handleBusinessFinally msg:" + msg);
                // Only message code 1 turns the switch off; a null message or any other code shows
                // the generic operation-failed toast.
                if(msg != null && msg.what == 1){
                    mView.get().setEncryptionEnable(false);
                }else {
                    mView.get().showToastInfo(R.string.mobile_common_bec_operate_fail);
                }
            }
        };
        mModel.closeEncryptionPasswordAsync(mDevice.getCloudDevice().getSN(),accessToken,mCloseVideoEncryptionHandler);
    }

    /**
     * The phone number takes precedence over email. For example, an empty phone with a non-empty
     * email produces email info; a null user, or one with both fields empty, produces null. Both
     * kinds of info are created with the ResetCustomPassword usage.
     */
    public UniAccountUniversalInfo getUserInfo(){
        UniUserInfo uniUserInfo = mModel.getUserInfo();
        UniAccountUniversalInfo info = null;
        if(uniUserInfo != null){
            if(!TextUtils.isEmpty(uniUserInfo.getPhone())){
                info = UniAccountUniversalInfo.createChangePhoneInfo(uniUserInfo.getPhone(), UniAccountUniversalInfo.Usage.ResetCustomPassword);
            }else if(!TextUtils.isEmpty(uniUserInfo.getEmail())){
                info = UniAccountUniversalInfo.createChangeEmailInfo(uniUserInfo.getEmail(), UniAccountUniversalInfo.Usage.ResetCustomPassword);
            }
        }
        return info;
    }
}
