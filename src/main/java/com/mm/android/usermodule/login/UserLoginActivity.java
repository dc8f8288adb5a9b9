package com.mm.android.usermodule.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.Clearview.Direct.R;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.direct.cloud.utils.SharedPreferAppUtility;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.eventbus.event.GoLoginSuccessEvent;
import com.mm.android.mobilecommon.eventbus.event.LoginSuccessEvent;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.fingerPrint.LoginFingerprintActivity;
import com.mm.android.usermodule.register.UserVerificationActivity;
import com.mm.android.usermodule.utils.AccountFunctionSpec;

import org.greenrobot.eventbus.EventBus;

/**
 * Signs in to the cloud account: account name and password, then the account provider's login.
 * On success it tells the waiting pages (LoginSuccessEvent, and GoLoginSuccessEvent with the cloud
 * address as "serviceAddressInfo") and closes with result 10087, the code the message list waits
 * for; after a forced sign-out ("forceLogout"), or when cloud storage asked ("from" 3), it goes
 * back to the main screen. "from" says which page asked. Sign-up and password reset start the
 * verification steps by phone (function 0 and 1), which can switch to email there.
 */
@Route(path = "/UserModule/activity/UserLoginActivity")
public class UserLoginActivity extends BaseActivity {
    public static boolean isShowing;
    private static final int FINGERPRINT = 1;

    private EditText mUserName;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mUserName = new EditText(this);
        mUserName.setId(R.id.user_login_name);
        mUserName.setHint(R.string.ddns_register_username_user);
        mUserName.setText(ProviderManager.getAccountProvider().getAccountUserName());
        mPassword = new EditText(this);
        mPassword.setId(R.id.user_login_password);
        mPassword.setHint(R.string.RC_account_enter_password);
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPassword.setText(ProviderManager.getAccountProvider().getAccountPassword());
        Button login = new Button(this);
        login.setId(R.id.user_login_button);
        login.setText(R.string.door_db_tip_go_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        layout.addView(mUserName);
        layout.addView(mPassword);
        layout.addView(login);
        if (SharedPreferAppUtility.getFingerprintStatus() == SharedPreferAppUtility.FINGERPRINT_STATUS_OPEN) {
            // fingerprint sign-in, switched on in account security: the saved account signs in
            Button fingerprint = new Button(this);
            fingerprint.setId(R.id.user_login_fingerprint);
            fingerprint.setText(R.string.user_fingerprint_app_fingerprint_login);
            fingerprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(UserLoginActivity.this, LoginFingerprintActivity.class), FINGERPRINT);
                }
            });
            layout.addView(fingerprint);
        }
        layout.addView(stepButton(R.id.user_login_register, R.string.user_register_register_account, 0));
        layout.addView(stepButton(R.id.user_login_forget, R.string.user_forget_pwd_forget_pwd, 1));
        setContentView(layout);
    }

    private Button stepButton(int id, int text, final int accountFunction) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserVerificationActivity.launchStepActivity(UserLoginActivity.this,
                        AccountFunctionSpec.makeAccountFunctionSpec(0, accountFunction), 0);
            }
        });
        return button;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FINGERPRINT && resultCode == RESULT_OK) {
            ProviderManager.getAccountProvider().autoLoginAsync(0, 0, mLoginHandler);
        }
    }

    private void login() {
        ProviderManager.getAccountProvider().loginAsync(mUserName.getText().toString().trim(), mPassword.getText().toString(),
                0, 0, true, mLoginHandler);
    }

    private final Handler mLoginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                toast(R.string.common_login_failed);
                return;
            }
            EventBus.getDefault().post(new LoginSuccessEvent("login_success"));
            Bundle bundle = new Bundle();
            bundle.putString("serviceAddressInfo", ProviderManager.getAppProvider().getPlatformAddress());
            EventBus.getDefault().post(new GoLoginSuccessEvent(bundle));
            ProviderManager.getAppProvider().loginSuccess(bundle);
            if (getIntent().getBooleanExtra("forceLogout", false)) {
                // the forced sign-out closed the app's pages: the main screen opens again
                ProviderManager.getAppProvider().goMainActivity(UserLoginActivity.this, null);
            } else if (getIntent().getIntExtra("from", 0) == 3) {
                // cloud storage's sign-in prompt closes: the main screen comes back on the page
                // that it shows (Position -1 keeps it), and cloud storage lists the channels
                Bundle page = new Bundle();
                page.putString("Position", "-1");
                startActivity(new Intent(UserLoginActivity.this, ProviderManager.getDMSSCompatibleProvider()
                        .getCCTVMainActivityClass()).putExtra("mainPageData", page));
            }
            setResult(10087);
            finish();
        }
    };
}
