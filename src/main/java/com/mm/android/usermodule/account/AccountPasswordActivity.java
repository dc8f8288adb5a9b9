/*
 * Account and security screen with four rows: change password, a cloud-decode switch, login
 * history and a fingerprint-login switch. When getAppType() returns 1, the decode and history rows
 * are hidden. fingerStateTarget holds the fingerprint state the user asked for. Turning
 * fingerprint on starts identification, and 200 ms later FPIdentifyHandler shows the guide dialog.
 * Turning it off opens a confirmation dialog instead. Identification results go out as
 * FingerAuthEvents, and events coming back through onMessageEvent update the switch and the
 * "fpSwitchStatus" preference. The cloud-decode state is read by getEncryptPermisson and written
 * by setEncryptPermisson; a progress bar stands in for the switch while each request runs.
 */
package com.mm.android.usermodule.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.account.FingerAuthEvent;
import com.mm.android.mobilecommon.utils.PreferencesHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.R;
import com.mm.android.direct.cloud.utils.SharedPreferAppUtility;
import com.mm.android.usermodule.fingerPrint.FingerAuthenticateHelper;
import com.mm.android.usermodule.handler.LCBusinessHandler;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * ARouter opens this activity through this path.
 */
@Route(path = "/UserModule/activity/AccountSafetyActivity")
public class AccountPasswordActivity extends BaseFragmentActivity implements View.OnClickListener, CommonTitle.OnTitleClickListener {

    private CommonTitle mTitle;
    private RelativeLayout mModifyPasswrod_rl;
    private ProgressBar mDecodePb;
    /**
     * Written only after the server confirms a decode-permission read or write.
     */
    private boolean mIsSwitchSelected;
    /**
     * 指纹
     */
    private TextView mFingerprintLoginTv;
    private RelativeLayout mLoginHistoryRl;
    private TextView mDecodeSwitchTv;
    private TextView mAllowDecodeNameTv;
    private LinearLayout mFingerLayout;
    private LinearLayout mLCDecodeLayout;
    /**
     * resetGuideViewState writes "open" or "close" here. The locked-out event writes "false".
     * initData treats only "open" as enabled.
     */
    private String fpSwitchStatus = "close";
    /**
     * true 代表开启，false 代表关闭
     */
    boolean fingerStateTarget = false;
    private FingerprintIdentify mFingerprintIdentify;
    private UniUserInfo mUserInfo;

    /**
     * The what code of the delayed message that shows the fingerprint guide dialog.
     */
    private static final int IDENTIFY = 1000;
    private FPIdentifyHandler mHandler;
    /**
     * True when getAppType() returns 1. It hides the decode and history rows and skips fetching
     * the decode permission.
     */
    boolean isEasy4ip = false;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.user_module_activity_setting_modify_password);
        // On re-creation from saved state the user info is not reloaded, so mUserInfo stays null
        // and the check below finishes the activity.
        if (arg0 == null) {
            mUserInfo = ProviderManager.getAccountProvider().getUserInfo();
        }
        if (mUserInfo == null) {
            finish();
        } else {
            // Must exist before initView, because initView can call autoOpenFP, which posts a
            // delayed message to this handler.
            mHandler = new FPIdentifyHandler(AccountPasswordActivity.this);
            isEasy4ip = ProviderManager.getAppProvider().getAppType() == 1 ? true : false;
            // initView runs before initData because initData uses the views it looks up.
            initView();
            // 如果账号需要绑定，则app加密开关项置灰，并且项不可点击
            initData();
        }
    }

    private void initData() {
        // If the account needs binding, the password row loses its click listener and the decode
        // permission is never fetched.
        if (ProviderManager.getAccountProvider().isNeedBind()) {
            mModifyPasswrod_rl.setEnabled(false);
            mModifyPasswrod_rl.setOnClickListener(null);
            mDecodeSwitchTv.setEnabled(false);
            mAllowDecodeNameTv.setEnabled(false);
        } else {
            mModifyPasswrod_rl.setEnabled(true);
            mModifyPasswrod_rl.setOnClickListener(this);
            if (!isEasy4ip){
                getEncryptPermisson();
            }
        }
        // Reuses the instance that autoOpenFP may already have created during initView.
        if (mFingerprintIdentify == null) {
            mFingerprintIdentify = new FingerprintIdentify(getApplicationContext());
        }
        // The fingerprint row is shown only on devices with fingerprint hardware.
        mFingerLayout.setVisibility(mFingerprintIdentify.isHardwareEnable() ? View.VISIBLE : View.GONE);
        mFingerprintLoginTv.setOnClickListener(this);
        // Only a stored value of exactly "open" shows the switch as on.
        mFingerprintLoginTv.setSelected(PreferencesHelper.getInstance(this).getString("fpSwitchStatus").equals("open"));
    }

    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
        super.onMessageEvent(baseEvent);
        if (baseEvent instanceof FingerAuthEvent) {
            String code = baseEvent.getCode();
            // Stops identification that startFingerprintRecognition started.
            if (FingerAuthEvent.FP_STOP_AUTH.equals(code)) {
                if (mFingerprintIdentify != null) {
                    mFingerprintIdentify.cancelIdentify();
                }
            } else if (FingerAuthEvent.FP_FORBIT_FP.equals(code)) {
                //指纹验证弹框关闭，并修改view
                resetGuideViewState();
                toast(R.string.user_account_safe_fingerprint_login_close_success);
            } else if (FingerAuthEvent.FP_ACT_PWD_ERROR_DIALOG_CLOSE_BACK.equals(code)) {
                //指纹验证失败，关闭弹框
                mFingerprintLoginTv.setSelected(false);
                // "false" is not "open", so the switch also reads as off on the next launch.
                fpSwitchStatus = "false";
                PreferencesHelper.getInstance(AccountPasswordActivity.this).set("fpSwitchStatus", fpSwitchStatus);
                toast(R.string.user_account_safe_fingerprint_verify_failed);
            }
        }
    }

    private void initView() {
        // Coming from the fingerprint guide, the enable flow starts right away with target true.
        if (getIntent().getBooleanExtra("FROM_FINGER_GUIDE", false)) {
            autoOpenFP();
        }
        mModifyPasswrod_rl = (RelativeLayout) findViewById(R.id.setting_modify_password);
        mTitle = (CommonTitle) findViewById(R.id.title);
        mTitle.initView(R.drawable.user_module_title_back, 0, R.string.user_account_safe_account_and_security);
        mTitle.setOnTitleClickListener(this);
        mDecodeSwitchTv = (TextView) findViewById(R.id.decode_switch);
        mLCDecodeLayout = (LinearLayout) findViewById(R.id.setting_allow_lc_decode);
        mFingerprintLoginTv = (TextView) findViewById(R.id.finger_switch);
        mDecodePb = (ProgressBar) findViewById(R.id.decode_pb);
        mAllowDecodeNameTv = (TextView) findViewById(R.id.tv_allow_lc_decode);
        mLoginHistoryRl = (RelativeLayout) findViewById(R.id.setting_history_login_record);
        mFingerLayout = (LinearLayout) findViewById(R.id.setting_allow_finger_login);

        if (isEasy4ip){
            mLCDecodeLayout.setVisibility(View.GONE);
            mLoginHistoryRl.setVisibility(View.GONE);
        }else {
            mDecodeSwitchTv.setOnClickListener(this);
            mLoginHistoryRl.setOnClickListener(this);
        }
    }

    private void autoOpenFP() {
        fingerStateTarget = true;
        startFingerprintRecognition();
    }

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.setting_modify_password) {
            gotoNewPasswordActivity();
        } else if (id == R.id.decode_switch) {
            ProviderManager.getStatisticsProvider().statistic(this, "mine_settings_allow_cloud_decode", "mine_settings_allow_cloud_decode");
            // If the switch is selected, decoding is allowed now; turning it off asks for
            // confirmation first, while turning it on is sent at once.
            boolean isAllowLcDecode = mDecodeSwitchTv.isSelected();
            if (isAllowLcDecode) {
                LCDecodeSwitchSetting();
            } else {
                setEncryptPermisson(true);
            }
        } else if (id == R.id.finger_switch) {
            // The target is the opposite of the switch's current state; for example, a selected
            // switch gives target false and starts the disable dialog.
            fingerStateTarget = !mFingerprintLoginTv.isSelected();
            startFingerprintRecognition();
        } else if (id == R.id.setting_history_login_record) {
            ProviderManager.getAppProvider().goUserLoginHistory(AccountPasswordActivity.this);
        }

    }

    /**
     * 重置开关状态
     */
    private void resetGuideViewState() {
        // Turns the target into "open" or "close", then writes it to both preference stores and to
        // the switch, so all three agree.
        if (fingerStateTarget == true) {
            fpSwitchStatus = "open";
        } else {
            fpSwitchStatus = "close";
        }
        PreferencesHelper.getInstance(AccountPasswordActivity.this).set("fpSwitchStatus", fpSwitchStatus);
        SharedPreferAppUtility.setFingerprintStatus(fingerStateTarget ? SharedPreferAppUtility.FINGERPRINT_STATUS_OPEN
                : SharedPreferAppUtility.FINGERPRINT_STATUS_CLOSE);
        mFingerprintLoginTv.setSelected(fingerStateTarget);
    }

    private void startFingerprintRecognition() {
        // A new instance is created on each call and replaces any earlier one.
        mFingerprintIdentify = new FingerprintIdentify(getApplicationContext());
        if (fingerStateTarget == true) {
            if (mFingerprintIdentify.isHardwareEnable()) {
                if (!mFingerprintIdentify.isRegisteredFingerprint()) {
                    toast(R.string.user_touch_login_please_turn_on_touch_id_in_system_settings);
                } else {
                    mFingerprintIdentify.startIdentify(5, mListener);
                    // The guide dialog appears 200 ms after identification starts.
                    // onStartFailedByDeviceLocked removes this pending message, so a locked device
                    // shows a toast instead of the dialog.
                    mHandler.sendEmptyMessageDelayed(IDENTIFY, 200);
                }
            } else {
                toast(R.string.user_fingerprint_not_support_fingerprint);
            }
        } else {
            // Disabling needs confirmation in a dialog; its result comes back as FP_FORBIT_FP,
            // which calls resetGuideViewState with target false.
            FingerAuthenticateHelper.showFingerprintDialog(this, "FORBIT_FINGERPRINT");
        }
    }

    private BaseFingerprint.FingerprintIdentifyListener mListener = new BaseFingerprint.FingerprintIdentifyListener() {

        @Override
        public void onSucceed() {
            // 验证成功，自动结束指纹识别
            toast(R.string.user_account_safe_fingerprint_login_open_success);
            // Stores fingerStateTarget, which is true on this enable path, then broadcasts the
            // success.
            resetGuideViewState();
            EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_ACT_PWD_SUCCESS));
        }

        @Override
        public void onNotMatch(int availableTimes) {
            //验证失败
            EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_ACT_PWD_FAILED));
        }

        @Override
        public void onFailed(boolean isDeviceLocked) {
            EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_ACT_PWD_ERROR));
        }

        @Override
        public void onStartFailedByDeviceLocked() {
            // Cancels the delayed guide dialog queued in startFingerprintRecognition.
            mHandler.removeMessages(IDENTIFY);
            // 第一次调用startIdentify失败，因设备被暂时锁定
            toast(R.string.user_fingerprint_fingerprint_forbid_tip);
            EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_DEVICE_LOCKED));
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void gotoNewPasswordActivity() {
        Intent intent = new Intent(this, UpdatePasswordActivity.class);
        intent.putExtra("password", "123456");
        startActivity(intent);
    }

    @Override
    public void onCommonTitleClick(int type) {
        // Only the back icon, index 0, is handled; initView passes 0 for the right icon.
        switch (type) {
            case 0:
                finish();
                break;

            default:
                break;
        }
    }

    private void LCDecodeSwitchSetting() {
        // Cancel does nothing. Confirm sends setEncryptPermisson(false), and any exception thrown
        // there is printed, not passed on.
        LCAlertDialog mLCAlertDialog = new LCAlertDialog.Builder(this)
                .setTitle(R.string.user_account_safe_determine_the_closure)
                .setCancelButton(R.string.common_button_cancel, null)
                .setConfirmButton(R.string.common_button_close, new LCAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        try {
                            ProviderManager.getStatisticsProvider().statistic(AccountPasswordActivity.this, "I05_common_close_cloud_decode", "I05_common_close_cloud_decode");
                            setEncryptPermisson(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
        mLCAlertDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 设置是否允许云端解码
     *
     * @param encryptFlag
     */
    private void setEncryptPermisson(final boolean encryptFlag) {
        // Hides the switch behind the progress bar until the callback calls dissmissDialog.
        showDialog();
        ProviderManager.getAccountCustomProvider().setEncryptPermisson(encryptFlag, new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message message) {
                // A callback that arrives after finish() touches no views.
                if (isFinishing()) {
                    return;
                }
                dissmissDialog();
                // Success needs both what == 1 and arg1 == 0. The switch changes only if obj is
                // true, so a false obj leaves it as it was and shows no toast.
                if (message.what == 1 && message.arg1 == 0) {
                    Boolean succeed = (Boolean) message.obj;
                    if (succeed) {
                        mIsSwitchSelected = encryptFlag;
                        mDecodeSwitchTv.setSelected(mIsSwitchSelected);
                    }
                } else {
                    // arg1 carries the error code that is mapped to the toast text.
                    String errorTip = BusinessErrorTip.getErrorTip(message.arg1, AccountPasswordActivity.this);
                    toast(errorTip);
                }
            }
        });
    }

    private void getEncryptPermisson() {
        showDialog();
        ProviderManager.getAccountCustomProvider().getEncryptPermisson(new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message message) {
                if (isFinishing()) {
                    return;
                }
                dissmissDialog();
                if (message.what == 1 && message.arg1 == 0) {
                    // Here obj is the current permission itself, so the switch and
                    // mIsSwitchSelected are set straight from it.
                    Boolean succeed = (Boolean) message.obj;
                    mDecodeSwitchTv.setSelected(succeed);
                    mIsSwitchSelected = succeed;
                } else {
                    String errorTip = BusinessErrorTip.getErrorTip(message.arg1, AccountPasswordActivity.this);
                    toast(errorTip);
                }

            }
        });
    }

    /**
     * Swaps the switch for the progress bar; dissmissDialog swaps them back.
     */
    private void showDialog() {
        mDecodeSwitchTv.setVisibility(View.GONE);
        mDecodePb.setVisibility(View.VISIBLE);
    }

    private void dissmissDialog() {
        mDecodeSwitchTv.setVisibility(View.VISIBLE);
        mDecodePb.setVisibility(View.GONE);
    }

    public void showFingerprintDialog() {
        FingerAuthenticateHelper.showFingerprintGuideDialog(AccountPasswordActivity.this);
    }

    /**
     * Static and holding only a weak reference, so a pending delayed message does not keep a
     * finished activity alive. Every message it handles shows the guide dialog, whatever its what
     * code.
     */
    private static class FPIdentifyHandler extends Handler {
        WeakReference<AccountPasswordActivity> mWeakReference;

        public FPIdentifyHandler(AccountPasswordActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccountPasswordActivity activity = mWeakReference.get();
            // The activity may already have been garbage-collected by the time the 200 ms delay
            // runs out.
            if (activity != null) {
                activity.showFingerprintDialog();
            }
        }
    }

}
