/*
 * Hosts one of three password fragments, chosen by the "password_type" intent extra matched
 * against the PasswordType enum names: setting, modifying or forgetting the password. The chosen
 * fragment gets the intent's extras as its arguments. The back key finishes the activity once only
 * the first back-stack entry remains.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.videoencryption;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.helper.DevManagerConstantHelper;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class EncryptionPasswordActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_frame_layout);
        initContent();
    }

    private void initContent() {
        if (getIntent() != null) {
            Fragment fragment = null;
            // Matching by enum name means the extra must be exactly "SettingPassword",
            // "ModifyPassword" or "ForgetPassword"; a missing or other value matches none of them.
            if (DevManagerConstantHelper.PasswordType.SettingPassword.name().equals(this.getIntent().getStringExtra("password_type"))) {
                fragment = new EncryptionSettingPwdFragment();
            }else if (DevManagerConstantHelper.PasswordType.ModifyPassword.name().equals(this.getIntent().getStringExtra("password_type"))) {
                fragment = new EncryptionModifyPasswordFragment();
            }else if (DevManagerConstantHelper.PasswordType.ForgetPassword.name().equals(this.getIntent().getStringExtra("password_type"))) {
                fragment = new EncryptionForgetPasswordFragment();
            }
            // With no match, nothing is added and the frame layout stays empty.
            if (fragment != null) {
                // All extras become the fragment's arguments, so the fragments' "device_id",
                // "COMMON_ACCESSTOKEN" and "password_type" reads depend on the caller putting
                // those keys in the intent.
                fragment.setArguments(getIntent().getExtras());
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.comment, fragment);
                // The first fragment is itself on the back stack, so the entry count is 1 while it
                // alone is shown.
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int size = getSupportFragmentManager().getBackStackEntryCount();
            // Popping the only entry would leave an empty container, so at one entry or fewer back
            // finishes the activity instead.
            if (size > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }
}
