/*
 * Asks the user for a device's video encryption password in a dialog and hands the entered text to
 * a DialogClickListener. onCreate reads the device serial and display flags from the arguments and
 * looks up the device record, and onCreateView then builds the view from those flags. The
 * arguments must therefore be set before the fragment is created. The confirm button stays
 * disabled until at least eight characters are typed. Confirm and cancel only notify the listener
 * and leave dismissal to the caller, while the back key dismisses directly. Dismissal restores the
 * activity window alpha and hides the progress and error views.
 */
package com.mm.android.devicemodule.devicemanager_base.views;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;

/**
 * The listener is supplied only through the constructor. A fragment that the system re-creates
 * with the no-argument constructor therefore has a null listener, and its confirm and cancel taps
 * do nothing.
 */
@SuppressLint("ValidFragment")
public class VideoEncryDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener,
        DialogInterface.OnDismissListener {
    private TextView mTitle;
    private ClearPasswordEditText mEditPassword;
    private ProgressBar mPwdProgressBar;
    private TextView mPwdErrorTip;
    private View mConfirmBtn, mCancelBtn;
    private TextView mForgetPwd;

    private int mWinIndex;
    private String mDeviceSN;
    private boolean mHasInputPwd = false;
    /**
     * Defaults to hiding the forget-password link. initData reads the key with a false default, so
     * whenever arguments exist but omit the key, the link is shown.
     */
    private boolean mNeedDeleteForgetPwd = true;
    /**
     * When true, the edit field keeps its text on view creation and the forget link can open the
     * recovery screen. When false, the field is cleared and that link does nothing.
     */
    private boolean mIsInputCloudPwd = false;
    private DeviceEntity mDeviceEntity;

    private DialogClickListener mDialogClickListener;

    public interface DialogClickListener {
        void confirm(int index,String pwd);

        void cancel();
    }

    public VideoEncryDialogFragment() {
    }

    public VideoEncryDialogFragment(DialogClickListener dialogClickListener) {
        mDialogClickListener = dialogClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments here, before onCreateView, lets initView use the flags and the
        // device record.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.play_pwd_dialog_layout, null);
        // The key and dismiss listeners are set on the dialog itself, which routes the back key
        // and each dismissal through onKey and onDismiss.
        getDialog().setOnKeyListener(this);
        getDialog().setOnDismissListener(this);
        this.initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View view) {
        mTitle = (TextView) view.findViewById(R.id.enter_pwd_tips);
        mEditPassword = (ClearPasswordEditText) view.findViewById(R.id.pwd_edit);
        mPwdProgressBar = (ProgressBar) view.findViewById(R.id.pwd_progressbar);
        mPwdErrorTip = (TextView) view.findViewById(R.id.cloud_pwd_error_tip);
        // The error tip starts visible only when the arguments report an earlier password entry.
        if (mHasInputPwd) {
            mPwdErrorTip.setVisibility(View.VISIBLE);
        } else {
            mPwdErrorTip.setVisibility(View.GONE);
        }
        mConfirmBtn = view.findViewById(R.id.pwd_confirm_btn);
        mConfirmBtn.setOnClickListener(this);
        mConfirmBtn.setEnabled(false);
        mConfirmBtn.setAlpha(0.5F);
        mCancelBtn = view.findViewById(R.id.pwd_cancel_btn);
        mCancelBtn.setOnClickListener(this);
        mForgetPwd = (TextView) view.findViewById(R.id.cloud_pwd_forget);
        mForgetPwd.setOnClickListener(this);
        if (mNeedDeleteForgetPwd) {
            mForgetPwd.setVisibility(View.GONE);
        } else {
            mForgetPwd.setVisibility(View.VISIBLE);
        }
        // The forget link is usable only if a device was found for the serial and its online field
        // is exactly the string true. A missing record or any other value dims and disables it.
        if (mDeviceEntity == null || !"true".equals(mDeviceEntity.getIsOnline())) {
            mForgetPwd.setEnabled(false);
            mForgetPwd.setAlpha(0.5F);
        } else {
            mForgetPwd.setEnabled(true);
            mForgetPwd.setAlpha(1.0F);
        }

        mEditPassword.setNeedEye(true);
        mEditPassword.setCopyAble(true);
        // Input is capped at 32 characters, and the character filter is built from a pattern that
        // names letters, digits and a set of punctuation marks.
        mEditPassword.setFilters(new InputFilter[]{new WordInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
        mEditPassword.setTextChangeListener(mTextChangedListener);
        mEditPassword.setHint(this.getResources().getString(R.string.device_module_input_password_title_hint));
        mTitle.setText(getResources().getString(R.string.device_module_input_password_title));
        if (!mIsInputCloudPwd) {
            mEditPassword.setText("");
        }

        // In pad mode the dialog is recolored to a dark scheme, with white title and text, a dark
        // background and darker divider lines.
        if(ProviderManager.getDMSSCompatibleProvider().isPadMode()){
            View mRootView=view.findViewById(R.id.dialog_root);
            mRootView.setBackgroundResource(R.drawable.alert_dialog_corner_bg_black);
            mTitle.setTextColor(Color.argb(255,255,255,255));
            View mLine=view.findViewById(R.id.common_alertdialog_line);
            mLine.setBackgroundColor(Color.argb(255,64,78,94));
            View mLineHorizontal=view.findViewById(R.id.line_horizontal);
            mLineHorizontal.setBackgroundColor(Color.argb(255,64,78,94));
            ClearPasswordEditText passText= (ClearPasswordEditText) view.findViewById(R.id.pwd_edit);
            passText.setBackgroundColor(Color.argb(255,34,42,51));
            passText.setTextColor(Color.argb(255,255,255,255));
        }
    }

    private ClearPasswordEditText.ITextChangeListener mTextChangedListener = new ClearPasswordEditText.ITextChangeListener() {
        @Override
        public void beforeChanged(EditText view, CharSequence s, int start, int count,
                                  int after) {

        }

        @Override
        public void onTextChanged(EditText view, CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterChanged(EditText view, Editable s) {
            // Eight characters is the minimum length for confirm. With seven typed it stays
            // disabled at alpha 0.5; the eighth character enables it at full opacity.
            if (s.length() < 8) {
                mConfirmBtn.setEnabled(false);
                mConfirmBtn.setAlpha(0.5F);
            } else {
                mConfirmBtn.setEnabled(true);
                mConfirmBtn.setAlpha(1.0F);
            }
        }
    };

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDeviceSN = bundle.getString("devSN");
            mHasInputPwd = bundle.getBoolean("hasInputPwd", false);
            mNeedDeleteForgetPwd = bundle.getBoolean("needDeleteForgetPwd", false);
            mIsInputCloudPwd = bundle.getBoolean("isInputCloudPwd", false);
            // Looks up the device record for the serial in the current account's device store. A
            // null result makes initView disable the forget link.
            DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
            mDeviceEntity = deviceDao.getDeviceBySN(mDeviceSN);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back dismisses the dialog and consumes the event; any other key returns false so default
        // handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resets the activity window to fully opaque and clears the progress and error state
        // before the base class finishes dismissal.
        this.setWindowAlpha(1.0F);
        mPwdProgressBar.setVisibility(View.GONE);
        mPwdErrorTip.setVisibility(View.GONE);
        super.onDismiss(dialog);
    }

    /**
     * Changes the alpha of the host activity's window, not the dialog's, and does nothing once the
     * fragment is detached.
     */
    public void setWindowAlpha(float alpha) {
        if (getActivity() != null) {
            WindowManager.LayoutParams lp = this.getActivity().getWindow().getAttributes();
            lp.alpha = alpha;
            this.getActivity().getWindow().setAttributes(lp);
        }
    }

    private void showErrorTips(int errorCode) {
        mPwdProgressBar.setVisibility(View.GONE);
        mPwdErrorTip.setVisibility(View.VISIBLE);
        // Error code 3048 selects the device_add_lock_tag message; any other code shows the
        // generic password error.
        if (errorCode == 3048) {
            mPwdErrorTip.setText(R.string.device_add_lock_tag);
        } else {
            mPwdErrorTip.setText(R.string.login_psw_error);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that UIUtils reports as a fast double click are dropped, so the listener is not
        // called twice.
        if (UIUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.pwd_confirm_btn) {
            if (mDialogClickListener != null) {
                // Confirm passes window index 0 and the untrimmed text from getPassword. The
                // dialog stays open until the caller dismisses it.
                mDialogClickListener.confirm(0, getPassword());
            }
        } else if (v.getId() == R.id.pwd_cancel_btn) {
            if (mDialogClickListener != null) {
                mDialogClickListener.cancel();
            }
        } else if (v.getId() == R.id.cloud_pwd_forget) {
            onGoPwdForget();
        }
    }

    public String getPassword() {
        // Returns an empty string before the view exists, so callers never get null from here.
        return mEditPassword != null ? mEditPassword.getText().toString() : "";
    }

    private void onPwdCancelClick() {
        this.dismiss();
    }

    private void onPwdConfirmClick() {
        mPwdProgressBar.setVisibility(View.VISIBLE);
        mPwdErrorTip.setVisibility(View.GONE);
        Bundle data = new Bundle();
        data.putString("Pwd", mEditPassword.getText().toString().trim());
        data.putString("IsNewPwd", "IsNewPwd");
        if (mIsInputCloudPwd) {
            this.dismiss();
        }
    }

    private void onGoPwdForget() {
        // Acts only for cloud password entry. The host activity starts the recovery screen with
        // the serial and request code 161, so the result arrives in that activity's
        // onActivityResult rather than this fragment's.
        if (mIsInputCloudPwd) {
            Intent intent = new Intent();
            intent.putExtra("devSN", mDeviceSN);
            intent.setClass(getActivity(), ProviderManager.getDMSSCompatibleProvider().getEncryptionForgetPwdClass());
            getActivity().startActivityForResult(intent, 161);
        }
    }

    /**
     * Does nothing before the view exists; otherwise it empties the field, which also disables
     * confirm through the text listener.
     */
    public void clearEditPassword() {
        if (mEditPassword != null) {
            mEditPassword.setText("");
        }
    }

    public void hideSoftInputFromWindow() {
        if (getActivity() != null && mEditPassword != null) {
            // Hides the keyboard bound to the password field's window token, and is skipped when
            // the fragment is detached or the view is not yet created.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditPassword.getWindowToken(),0);
        }
    }
}
