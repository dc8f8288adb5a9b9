/*
 * Screen for turning a device's custom video encryption on or off and for changing or recovering
 * its password, acting as the view half of a presenter that makes the decisions. Taps on the
 * switch, modify row and forget row become presenter calls, and the presenter calls back to show
 * dialogs, open the password screen or update the switch. Closing goes through a password dialog
 * fragment kept in mDialog: confirm hands the typed password to the presenter, and
 * verifyPasswordComplete or verifyPasswordFailed report the outcome. Opening starts with a risk
 * warning whose Open button hands over to the presenter, and the password-setting screen is
 * launched for a result that flips the switch on.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.videoencryption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.helper.DevManagerConstantHelper;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.VideoEncryptionConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.VideoEncryptionPresenter;
import com.mm.android.devicemodule.devicemanager_base.views.VideoEncryDialogFragment;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dialog.CommonAlertDialogWithTitle;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.unifiedapimodule.ProviderManager;

public class VideoEncryptionActivity<T extends VideoEncryptionConstract.Presenter> extends
        BaseMvpFragmentActivity<T> implements VideoEncryptionConstract.View,
        View.OnClickListener, VideoEncryDialogFragment.DialogClickListener {
    /**
     * Holds the modify and forget rows; it is visible only while encryption is on, as set in
     * setEncryptionEnable.
     */
    private LinearLayout mModifyAndForgotPwdLayout;

    /**
     * The selected state of this image stands for encryption being on, and onClick reads it to
     * choose between closing and opening.
     */
    private ImageView mVideoEncryptionSwitch;

    private LinearLayout mModifyPassword;

    private LinearLayout mForgotPassword;

    private ImageView titleLeft;
    /**
     * Password dialog, created on first display and reused afterwards; it stays null until
     * displayCheckPasswordDialog runs, so the callbacks check it before use.
     */
    private VideoEncryDialogFragment mDialog;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_video_encryption);
    }

    @Override
    protected void initView() {
        titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setOnClickListener(this);
        ImageView titleRight = (ImageView) findViewById(R.id.title_right_image);
        titleRight.setVisibility(View.INVISIBLE);
        titleRight.setBackgroundResource(R.drawable.common_nav_refresh_n);
        TextView titleCenter = (TextView) findViewById(R.id.title_center);
        titleCenter.setText(R.string.device_module_custom_video_encryption);

        mModifyAndForgotPwdLayout = (LinearLayout) findViewById(R.id.device_custom_video_encryption_container);
        mVideoEncryptionSwitch = (ImageView) findViewById(R.id.device_custom_video_switch);
        mModifyPassword = (LinearLayout) findViewById(R.id.device_custom_video_encryption_modify);
        mForgotPassword = (LinearLayout) findViewById(R.id.device_custom_video_encryption_forget);
        mVideoEncryptionSwitch.setOnClickListener(this);
        mModifyPassword.setOnClickListener(this);
        mForgotPassword.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The unchecked cast relies on T being the presenter type; the presenter gets this
        // activity so it can call back into the view.
        mPresenter = (T) new VideoEncryptionPresenter(this);
    }

    @Override
    protected void initData() {
        // The presenter reads the launching intent's data here, so initPresenter must already have
        // run.
        mPresenter.dispatchIntentData(getIntent());
    }


    @Override
    public void setEncryptionEnable(boolean isOpen) {
        mVideoEncryptionSwitch.setSelected(isOpen);
        // GONE rather than INVISIBLE, so the rows take no space while encryption is off.
        mModifyAndForgotPwdLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void displayCloseNvrLiveDialog() {
        // Confirm passes the SettingPassword type name with no bundle to the presenter; cancel
        // only closes the dialog.
        LCAlertDialog dialog = new LCAlertDialog.Builder(this).setTitle(R.string.device_module_custom_video_encryption)
                .
                        setMessage(R.string.device_manager_encryption_nvr_tip)
                .
                        setCancelButton(R.string.common_cancel, null).
                        setConfirmButton(R.string.common_confirm, new LCAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(LCAlertDialog dialog, int which, boolean isChecked) {
                                mPresenter.dispatchSettingPwdAction(
                                        DevManagerConstantHelper.PasswordType.SettingPassword.name(), null);
                            }
                        }).
                        create();
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void displayCloseIpcLiveDialog() {
        // Same title, message and confirm action as the NVR variant.
        LCAlertDialog dialog = new LCAlertDialog.Builder(this).setTitle(R.string.device_module_custom_video_encryption)
                .
                        setMessage(R.string.device_manager_encryption_nvr_tip)
                .
                        setCancelButton(R.string.common_cancel, null).
                        setConfirmButton(R.string.common_confirm, new LCAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(LCAlertDialog dialog, int which, boolean isChecked) {
                                mPresenter.dispatchSettingPwdAction(
                                        DevManagerConstantHelper.PasswordType.SettingPassword.name(), null);
                            }
                        }).
                        create();
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void gotoSettingPwdActivity(Bundle bundle) {
        Intent intent = new Intent(this, EncryptionPasswordActivity.class);
        intent.putExtras(bundle);
        // Request code 0 is the one onActivityResult checks before turning the switch on.
        startActivityForResult(intent, 0);
    }

    @Override
    public void verifyPasswordComplete(boolean isSuccess, String action) {
        // Late results are dropped when the activity is finishing or the password dialog is
        // missing or hidden, so a dismissed dialog is never touched.
        if (isFinishing() || mDialog == null || !mDialog.isVisible()) {
            return;
        }
        if (isSuccess) {
            // On success the presenter carries on with the action passed through; on failure the
            // field is cleared so the user can type again.
            mPresenter.handleCloseOrModifyEncryption(action);
        } else {
            mDialog.clearEditPassword();
            hideProgressDialog();
            toast(R.string.login_psw_error);
        }
    }

    @Override
    public void verifyPasswordFailed(String errorMsg) {
        if (isFinishing() || mDialog == null || !mDialog.isVisible()) {
            return;
        }
        mDialog.clearEditPassword();
        toast(errorMsg);
    }

    @Override
    public void displayCheckPasswordDialog() {
        if (mDialog == null) {
            mDialog = new VideoEncryDialogFragment(this);
            mDialog.setCancelable(false);
        }
        // Keeps the same fragment from being shown twice, since the fragment manager rejects
        // adding a fragment that is already added.
        if (!mDialog.isAdded() && !mDialog.isVisible() && !mDialog.isRemoving()) {
            mDialog.show(getSupportFragmentManager(), mDialog.getClass().getName());
        }
    }

    @Override
    public void showImageCaptchaDialog(String action) {

    }


    @Override
    public void gotoForgetPasswordActivity(Bundle bundle) {
        Intent intent = new Intent(this, EncryptionPasswordActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void gotoModifyPasswordActivity(Bundle bundle) {
        Intent intent = new Intent(this, EncryptionPasswordActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void setLoadingVisible(boolean isVisble) {
        // Only the hide case acts: when loading ends, the password dialog is cleared and closed;
        // showing loading leaves it as it is.
        if (isVisble) {
            return;
        }
        if (null != mDialog && mDialog.isVisible()) {
            mDialog.clearEditPassword();
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_custom_video_switch) {
            // Selected means encryption is on, so a tap starts closing it; otherwise the risk
            // warning comes first.
            if (mVideoEncryptionSwitch.isSelected()) {
                mPresenter.dispatchCloseEncryptionAction();
            } else {
                displayRiskTipDialog();

            }
        } else if (id == R.id.device_custom_video_encryption_modify) {
            mPresenter.modifyEncryptionPassword();
        } else if (id == R.id.device_custom_video_encryption_forget) {
            sendCodeToMailTipDialog();
        } else if (id == R.id.title_left_image) {
            finish();
        }
    }

    private void displayRiskTipDialog() {
        // Not cancellable, so only the two buttons close it; Open hands over to the presenter, and
        // Cancel does nothing else.
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        builder.setMessage(R.string.device_manager_encryption_risk_tip_content)
                .setCancelable(false)
                .setPositiveButton(R.string.common_button_open, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        mPresenter.handleLiveShare();
                    }
                })
                .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialogInterface, int witch) {

                    }
                }).show();
    }

    private void sendCodeToMailTipDialog() {
        String tipContent;
        // With user info the tip shows the email masked by StringHelper; without it the tip string
        // is used with no format argument.
        UniUserInfo userInfo = ProviderManager.getAccountProvider().getUserInfo();
        if (userInfo != null) {
            tipContent = getString(R.string.custom_send_code_to_mail_tip, StringHelper.getSecretEmail(userInfo.getEmail()));
        } else {
            tipContent = getString(R.string.custom_send_code_to_mail_tip);
        }

        CommonAlertDialogWithTitle.Builder builder = new CommonAlertDialogWithTitle.Builder(this);

        builder.setTile(R.string.custom_modify_video_encryption_passwrd)
                .setMessage(tipContent)
                .setPositiveButton(R.string.common_confirm, new CommonAlertDialogWithTitle.OnClickListener() {

                    @Override
                    public void onClick(CommonAlertDialogWithTitle dialogInterface, int which) {
                        // Confirm starts the presenter's forget-password flow.
                        mPresenter.dispatchForgetPasswordAction();
                    }

                })
                .setNegativeButton(R.string.common_cancel, new CommonAlertDialogWithTitle.OnClickListener() {

                    @Override
                    public void onClick(CommonAlertDialogWithTitle dialogInterface, int which) {

                    }
                })
                .setCancelable(false)
                .show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the setting screen is launched for a result, with code 0, and RESULT_OK then shows
        // encryption as on; any other result leaves the switch as it was.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            setEncryptionEnable(true);
        }
    }

    @Override
    public void cancel() {
        // Called from the dialog's own button, so mDialog has already been created here.
        mDialog.dismiss();
    }

    @Override
    public void confirm(int channel, String psw) {
        if (mDialog != null) {
            // The keyboard is hidden first, but the password is sent for verification even when
            // mDialog is null.
            mDialog.hideSoftInputFromWindow();
        }

            mPresenter.verifyPassword(psw);

    }


}
