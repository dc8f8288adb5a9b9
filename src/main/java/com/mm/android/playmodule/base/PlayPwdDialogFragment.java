/*
 * Shows a password prompt for a device or, when the "isInputCloudPwd" argument is set, for a cloud
 * video encryption password. onCreate registers the fragment on the default EventBus and reads the
 * arguments and the cached device record. onCreateView then builds views whose state depends on
 * those fields. Confirm posts a play event carrying the trimmed password and the window index. In
 * device mode the dialog stays open with a spinner until a DEV_PWD_CONFIM_RESULT_ACTION event
 * closes it or shows an error; in cloud mode it saves the password through DeviceDao and closes at
 * once.
 */
package com.mm.android.playmodule.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.unifiedapimodule.ProviderManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备密码验证弹窗
 */
public class PlayPwdDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener, DialogInterface.OnDismissListener {

    private TextView mTitle;
    private ClearPasswordEditText mEditPassword;
    private View mConfirmBtn;
    private View mCancelBtn;
    private ProgressBar mPwdProgressBar;
    private TextView mPwdErrorTip;
    private TextView mForgetPwd;
    private String mDeviceSN;
    /**
     * Set from the "hasInputPwd" argument; when true, initView shows the error tip as soon as the
     * dialog opens.
     */
    private boolean mHasInputPwd;
    /**
     * When true, initView hides the forget-password link.
     */
    private boolean mNeedDeleteForgetPwd;
    private DeviceEntity mDeviceEntity;
    /**
     * Play window index from "integer_param"; it is sent back in the confirm event bundle under
     * the same key.
     */
    private int mWinIndex;
    /**
     * Selects cloud mode, which affects the title, the hint, the event that is posted, whether the
     * dialog waits for a result, and whether the forget link does anything.
     */
    private boolean mIsInputCloudPwd = false;

    /**
     * Runs on the main thread because it changes views. Only a PlayEvent whose code matches
     * DEV_PWD_CONFIM_RESULT_ACTION, ignoring case, is handled, so cloud confirmations never end
     * here. A result of 0 closes the dialog. Because Bundle.getInt returns 0 when the key is
     * missing, an absent "result" also closes it. Any other value goes to showErrorTips.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof PlayEvent) {
            String code = event.getCode();
            if (PlayEvent.DEV_PWD_CONFIM_RESULT_ACTION.equalsIgnoreCase(code)) {
                int result = ((PlayEvent) event).getBundle().getInt("result");
                if (result == 0) {
                    dismiss();
                } else {
                    showErrorTips(result);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without that call EventBus would keep
        // delivering to, and holding, a destroyed fragment.
        EventBus.getDefault().register(this);
        // Must run before onCreateView, because initView reads mHasInputPwd, mNeedDeleteForgetPwd,
        // mDeviceEntity and mIsInputCloudPwd.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Outside touches do nothing, so the dialog closes only through the back key, Cancel, a
        // result event, or a cloud-mode confirm.
        getDialog().setCanceledOnTouchOutside(false);
        // Makes the window transparent so the layout's own background is what shows; pad mode
        // replaces that background with a dark rounded drawable.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.play_pwd_dialog_layout, null );

        // The key listener handles back presses, and the dismiss listener resets the spinner, the
        // error tip and the host window alpha.
        getDialog().setOnKeyListener(PlayPwdDialogFragment.this);
        getDialog().setOnDismissListener(this);

        initView(view);

        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView(View view) {
        mTitle = (TextView) view.findViewById(R.id.enter_pwd_tips);
        mEditPassword = (ClearPasswordEditText) view.findViewById(R.id.pwd_edit);
        mPwdProgressBar = (ProgressBar) view.findViewById(R.id.pwd_progressbar);
        mPwdErrorTip = (TextView) view.findViewById(R.id.cloud_pwd_error_tip);

        if (mHasInputPwd) {
            mPwdErrorTip.setVisibility(View.VISIBLE);
        }
        else {
            mPwdErrorTip.setVisibility(View.GONE);
        }

        mConfirmBtn = view.findViewById(R.id.pwd_confirm_btn);
        mConfirmBtn.setOnClickListener(this);
        // Confirm starts disabled at half alpha; the afterChanged listener enables it once the
        // text reaches 8 characters.
        mConfirmBtn.setEnabled(false);
        mConfirmBtn.setAlpha(0.5f);
        mCancelBtn = view.findViewById(R.id.pwd_cancel_btn);
        mCancelBtn.setOnClickListener(this);

        mForgetPwd = (TextView) view.findViewById(R.id.cloud_pwd_forget);
        mForgetPwd.setOnClickListener(this);
        if (mNeedDeleteForgetPwd) {
            mForgetPwd.setVisibility(View.GONE);
        }
        else {
            mForgetPwd.setVisibility(View.VISIBLE);
        }
        // The link is enabled only when a cached device record was found and its isOnline string
        // equals "true"; when no record was found it stays disabled and dimmed.
        if(mDeviceEntity != null && "true".equals(mDeviceEntity.getIsOnline())){
            mForgetPwd.setEnabled(true);
            mForgetPwd.setAlpha(1f);
        }else{
            mForgetPwd.setEnabled(false);
            mForgetPwd.setAlpha(0.5f);
        }

        mEditPassword.setNeedEye(true);
        mEditPassword.setCopyAble(true);
        // A negated character class over letters, digits and the listed symbols, passed to
        // WordInputFilter together with a 32-character length cap.
        String pwdOption = "[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*";
        mEditPassword.setFilters(new InputFilter[]{new WordInputFilter(pwdOption), new InputFilter.LengthFilter(32)});
        mEditPassword.setTextChangeListener(mTextChangedListener);
        // Cloud mode uses the same string for the hint and the title, while device mode uses
        // separate hint and title strings.
        mEditPassword.setHint(mIsInputCloudPwd ? R.string.device_module_input_password_title : R.string.play_module_input_dev_pwd_hint_tip);
        mTitle.setText(mIsInputCloudPwd ? R.string.device_module_input_password_title : R.string.play_module_input_dev_pwd_title_tip);
        if (!mIsInputCloudPwd) {
            mEditPassword.setText("");
        }

        // Pad mode recolours the root background, both divider lines, the edit field and the
        // labels to a dark scheme.
        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            View mRootView = view.findViewById(R.id.dialog_root);
            mRootView.setBackgroundResource(R.drawable.alert_dialog_corner_bg_black);

            mTitle.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));

            View mLine = view.findViewById(R.id.common_alertdialog_line);
            mLine.setBackgroundColor(Color.argb(0xff, 64, 78, 94));
            View mLineHorizontal = view.findViewById(R.id.line_horizontal);
            mLineHorizontal.setBackgroundColor(Color.argb(0xff, 64, 78, 94));
            // The same view as mEditPassword, looked up again.
            ClearPasswordEditText mEditText = (ClearPasswordEditText) view.findViewById(R.id.pwd_edit);
            mEditText.setBackgroundColor(Color.argb(0xff, 34, 42, 51));
            mEditText.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));

            mForgetPwd.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
        }
    }

    private void initData(){
        Bundle bundle = getArguments();
        // With no arguments every field keeps its default: cloud mode off, serial and device
        // record null, window index 0.
        if (bundle != null) {
            mDeviceSN = bundle.getString("devSN");
            mHasInputPwd = bundle.getBoolean("hasInputPwd", false);
            mNeedDeleteForgetPwd = bundle.getBoolean("needDeleteForgetPwd", false);
            mIsInputCloudPwd = bundle.getBoolean("isInputCloudPwd", false);
            // Looks up the device by serial in the DeviceDao of the current account; if it is not
            // found, mDeviceEntity stays null and the forget link stays disabled.
            DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
            mDeviceEntity = deviceDao.getDeviceBySN(mDeviceSN);
            mWinIndex = bundle.getInt("integer_param");
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key is consumed. It dismisses the dialog and returns true so the default
        // back handling is skipped; every other key returns false and passes through.
        boolean quitDia = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            quitDia = true;
        }
        return quitDia;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Restores the host activity window to full opacity, undoing any dimming set through
        // setWindowAlpha.
        setWindowAlpha(1);
        mPwdProgressBar.setVisibility(View.GONE);
        mPwdErrorTip.setVisibility(View.GONE);
        super.onDismiss(dialog);
    }

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    public void setWindowAlpha(float f) {
        if (getActivity() != null) {
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.alpha = f;
            getActivity().getWindow().setAttributes(attributes);
        }
    }

    private void showErrorTips(int error) {
        // Stops the pending spinner shown by onPwdConfirmClick before the message appears.
        mPwdProgressBar.setVisibility(View.GONE);
        mPwdErrorTip.setVisibility(View.VISIBLE);
        // Codes 3048 and 3014 each get their own message; every other non-zero result shows the
        // generic password error.
        if (error == 3048) {
            mPwdErrorTip.setText(R.string.device_add_lock_tag);
        }
        else if (error == 3014) {
            mPwdErrorTip.setText(R.string.verify_pwd_not_support);
        }
        else {
            mPwdErrorTip.setText(R.string.login_psw_error);
        }
    }

    private ClearPasswordEditText.ITextChangeListener mTextChangedListener = new ClearPasswordEditText.ITextChangeListener() {
        @Override
        public void beforeChanged(EditText v, CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(EditText v, CharSequence s, int start, int before, int count) {

        }

        // Only afterChanged acts. For example, 7 characters keep Confirm disabled, while 8 enable
        // it. With the 32-character filter, Confirm is enabled for lengths 8 to 32.
        @Override
        public void afterChanged(EditText v, Editable e) {
            if (e.length() < 8) {
                mConfirmBtn.setEnabled(false);
                mConfirmBtn.setAlpha(0.5f);
            }
            else {
                mConfirmBtn.setEnabled(true);
                mConfirmBtn.setAlpha(1.0f);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks for which UIUtils.isFastDoubleClick returns true are dropped.
        if (!UIUtils.isFastDoubleClick()) {
            int id = v.getId();
            if (id == R.id.pwd_confirm_btn) {
                onPwdConfirmClick();
            }
            else if(id == R.id.pwd_cancel_btn) {
                onPwdCancelClick();
            }
            else if(id == R.id.cloud_pwd_forget) {
                onGoPwdForget();
            }
        }
    }

    private void onPwdCancelClick() {
        dismiss();
    }

    private void onPwdConfirmClick() {
        // The spinner stays visible and the tip hidden until a result event arrives or the dialog
        // closes.
        mPwdProgressBar.setVisibility(View.VISIBLE);
        mPwdErrorTip.setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        // The password is trimmed, so the value sent can be shorter than the 8 characters that
        // enabled Confirm.
        bundle.putString("Pwd", mEditPassword.getText().toString().trim());
        bundle.putString("IsNewPwd", "IsNewPwd");
        bundle.putInt("integer_param", mWinIndex);
        // The event name depends on the mode; the receiver reads "Pwd", "IsNewPwd" and
        // "integer_param" from this bundle.
        PlayHelper.notifyPlayEvent(mIsInputCloudPwd ? PlayEvent.CLOUD_PWD_CONFIM_ACTION : PlayEvent.DEV_PWD_CONFIM_ACTION, bundle);

        // Cloud mode stores the trimmed password as the device's video encryption password and
        // closes without waiting for a result.
        if (mIsInputCloudPwd) {
            DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
            deviceDao.updateVideoEncryPwd(mDeviceSN, mEditPassword.getText().toString().trim());
            dismiss();
        }
    }

    private void onGoPwdForget() {
        // Only cloud mode opens the forget screen; in device mode a click on the link does
        // nothing.
        if (mIsInputCloudPwd) {
            Intent intent = new Intent();
            intent.putExtra("devSN", mDeviceSN);
            intent.setClass(getActivity(), ProviderManager.getDMSSCompatibleProvider().getEncryptionForgetPwdClass());
            // Started from the activity, so the result for request code 161 goes to the activity's
            // onActivityResult, not to this fragment.
            getActivity().startActivityForResult(intent, 161);
        }
    }

}
