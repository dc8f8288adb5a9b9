/*
 * Shows the signed-in account's avatar and masked name, then starts fingerprint identification and
 * posts a guide dialog 200 ms later through a handler that holds the activity weakly. Fingerprint
 * results are not handled here directly: the listener posts FingerAuthEvent codes on EventBus, and
 * onMessageEvent reacts to the codes it receives by finishing, opening the login or main page,
 * showing an error dialog or cancelling identification. Most exits branch on mIsEasy4ip, which is
 * set once in onCreate, and every finish is delayed by 200 ms.
 */
package com.mm.android.usermodule.fingerPrint;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.account.FingerAuthEvent;
import com.mm.android.mobilecommon.utils.ImageLoadConfig;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/UserModule/activity/LoginFingerprintActivity")
public class LoginFingerprintActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView ivHeadPic;
    private TextView ivFingerprint;
    private TextView userName;
    private TextView usePwdLoginTv;
    private UniUserInfo mUserInfo;
    private FingerprintIdentify mFingerprintIdentify;
    /**
     * Message code for the delayed guide dialog; the device-locked callback removes pending
     * messages with this code.
     */
    private final int IDENTIFY = 1000;
    private FPIdentifyHandler mHandler;
    /**
     * True when the app provider reports app type 1; then leaving this screen resets the account
     * and opens the login page, and success opens the main page instead of returning RESULT_OK.
     */
    private boolean mIsEasy4ip = false;

    @Override
    public void onMessageEvent(BaseEvent accountEvent) {
        super.onMessageEvent(accountEvent);
        if (accountEvent instanceof FingerAuthEvent) {
            String code = accountEvent.getCode();
            if (FingerAuthEvent.FP_TO_LOGIN_ACTIVITY.equals(code)) {
                if (mIsEasy4ip) {
                    ProviderManager.getAccountProvider().initAccount();
                    ProviderManager.getAppProvider().goLoginPage(this, null);
                }
                finish();
            } else if (FingerAuthEvent.FP_LG_SUCCESS_DIALOG_CLOSE_BACK.equals(code)) {
                if (mIsEasy4ip) {
                    ProviderManager.getAppProvider().goMainPage(this,new Bundle());
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (FingerAuthEvent.FP_LG_ERROR_DIALOG_CLOSE_BACK.equals(code)) {
                // The string is passed to the helper as a dialog key.
                FingerAuthenticateHelper.showFingerprintDialog(this, "UP_TO_MAXIXUM_WRONG_TIMES");
            } else if (FingerAuthEvent.FP_STOP_AUTH.equals(code)) {
                // The field stays null until valideFinger has run, so this event can arrive before
                // any identification exists.
                if (mFingerprintIdentify != null) {
                    mFingerprintIdentify.cancelIdentify();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_fingerprint);
        // Set before valideFinger runs, because the event handlers and click handlers read it.
        mIsEasy4ip = ProviderManager.getAppProvider().getAppType() == 1;
        // Created before valideFinger, which posts a delayed message to this handler.
        mHandler = new FPIdentifyHandler(this);
        initView();
        getUserInfo();
        valideFinger();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getUserInfo() {
        // If the account provider returns null, the avatar and name views are left empty.
        mUserInfo = ProviderManager.getAccountProvider().getUserInfo();
        if (mUserInfo != null) {
            initUserInfo();
        }
    }

    private void initUserInfo() {
        ImageLoader.getInstance().displayImage(mUserInfo.getHeadIconUrl(), ivHeadPic, ImageLoadConfig.getfHeadImgOptions());
        // Name priority is masked phone, then masked email, then WeChat name, then Facebook name;
        // if all are empty the label shows an empty string.
        String un = "";
        if (!TextUtils.isEmpty(mUserInfo.getPhone())) {
            un = StringHelper.getSecretPhone(mUserInfo.getPhone());
        } else if (!TextUtils.isEmpty(mUserInfo.getEmail())) {
            un = StringHelper.getSecretEmail(mUserInfo.getEmail());
        } else if (!TextUtils.isEmpty(mUserInfo.getWeixinName())) {
            un = mUserInfo.getWeixinName();
        } else if (!TextUtils.isEmpty(mUserInfo.getFacebookName())) {
            un = mUserInfo.getFacebookName();
        }
        userName.setText(un);
    }

    private void initView() {
        ivFingerprint = (TextView) findViewById(R.id.iv_fingerprint);
        usePwdLoginTv = (TextView) findViewById(R.id.use_pwd_login);
        userName = (TextView) findViewById(R.id.user_account);
        ivHeadPic = (ImageView) findViewById(R.id.head_img);
        usePwdLoginTv.setOnClickListener(this);
        ivFingerprint.setOnClickListener(this);
    }

    /**
     * Builds a new FingerprintIdentify on each call, so a tap replaces the previous instance.
     * Checks run in order: hardware, then enrolled fingerprints, then enabled. Only when all three
     * pass does identification start with 5 as its first argument and the guide dialog get
     * scheduled. If hardware is present and fingerprints are enrolled but isFingerprintEnable
     * returns false, nothing happens and no toast is shown.
     */
    public void valideFinger() {
        mFingerprintIdentify = new FingerprintIdentify(getApplicationContext());
        if (mFingerprintIdentify.isHardwareEnable()) {
            if (!mFingerprintIdentify.isRegisteredFingerprint()) {
                toast(R.string.user_touch_login_please_turn_on_touch_id_in_system_settings);
                return;
            }
            if (mFingerprintIdentify.isFingerprintEnable()) {
                mFingerprintIdentify.startIdentify(5, mListener);
                mHandler.sendEmptyMessageDelayed(IDENTIFY, 200);
            }
        } else {
            toast(R.string.user_fingerprint_not_support_fingerprint);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_fingerprint) {
            // Ignores taps that isFastDoubleClick reports as rapid repeats, so identification is
            // not restarted twice.
            if (!UIUtils.isFastDoubleClick()) {
                valideFinger();
            }
        } else if (id == R.id.use_pwd_login) {
            // Same exit path as the FP_TO_LOGIN_ACTIVITY event.
            if (mIsEasy4ip) {
                ProviderManager.getAccountProvider().initAccount();
                ProviderManager.getAppProvider().goLoginPage(this, null);
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Swallows the back key; other keys are reported as not handled.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    private static class FPIdentifyHandler extends Handler {

        /**
         * Weak, so a pending delayed message does not keep a closed activity alive; if the
         * activity is gone, the message is dropped.
         */
        WeakReference<LoginFingerprintActivity> mWeakReference;

        public FPIdentifyHandler(LoginFingerprintActivity activity) {
            mWeakReference = new WeakReference<LoginFingerprintActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginFingerprintActivity activity = mWeakReference.get();
            if (activity != null) {
                activity.showFingerprintDialog();
            }
        }
    }

    public void showFingerprintDialog() {
        FingerAuthenticateHelper.showFingerprintGuideDialog(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Closing is delayed by 200 ms.
    @Override
    public void finish() {
        // Every finish, including the ones triggered by events, runs on the UI thread 200 ms later
        // through this view. The qualified super call is needed because this method overrides
        // finish.
        ivFingerprint.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginFingerprintActivity.super.finish();
            }
        }, 200);
    }

    /**
     * Turns library callbacks into EventBus events; only the device-locked case acts on this
     * screen directly.
     */
    private BaseFingerprint.FingerprintIdentifyListener mListener = new BaseFingerprint.FingerprintIdentifyListener() {

        @Override
        public void onSucceed() {
            EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_LG_SUCCESS));
        }

        @Override
        public void onNotMatch(int availableTimes) {
            // availableTimes is not used; each mismatch posts the same code.
            EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_LG_FAILED));
        }

        @Override
        public void onFailed(boolean isDeviceLocked) {
            // isDeviceLocked is not used; every failure posts FP_LG_ERROR.
            EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_LG_ERROR));
        }

        @Override
        public void onStartFailedByDeviceLocked() {
            // Cancels the pending guide dialog so it does not appear after identification could
            // not start.
            mHandler.removeMessages(IDENTIFY);
            toast(R.string.user_fingerprint_fingerprint_forbid_tip);
        }
    };
}
