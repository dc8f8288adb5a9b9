/*
 * Dialog that asks for a device's cloud storage password. onCreate registers with EventBus and
 * reads the arguments: device serial, two flags and a window index. It also looks the device up in
 * the current user's DeviceDao. onCreateView inflates the layout and wires the buttons to a
 * CloudPwdDialogControl, which calls back into this fragment. Confirm sends the trimmed password
 * and window index as a play event and dismisses. The answer comes back as a MessageEvent, where
 * result 112 closes the dialog and any other value shows the password-error text.
 */
package com.mm.android.direct.cloud.cloudpwd;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.baseclass.MessageEvent;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudPwdDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener, CloudPwdDialogViewInterface {
    private String mDeviceSN;
    private DeviceEntity mDeviceEntity;
    private TextView mForgetPwd;
    private TextView mPwdErrorTip;
    private View mCancelBtn;
    private View mConfirmBtn;
    private ClearPasswordEditText mEditPassword;
    private ProgressBar mPwdProgressBar;
    private boolean mNeedDeleteForgetPwd;
    private boolean mHasInputPwd;
    private CloudPwdDialogControl mCloudPwdDialogControl;
    private int mWinIndex;

    /**
     * Only bundles whose "IsResult" string equals "IsResult" are handled. For example
     * {IsResult:"IsResult", result:112} hides the progress bar and dismisses, while result 0 shows
     * the error tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Bundle bundle = event.getmBundle();
        if (bundle == null)
            return;
        //硬编写入云存储密码请求结果
        if ("IsResult".equals(bundle.getString("IsResult"))) {
            // The progress bar is hidden for every result, success or not.
            mPwdProgressBar.setVisibility(View.GONE);
            int result = bundle.getInt("result");
            LogHelper.d("blue", "cloud result: " + result, null);
            if (result == 112) {
                onPwdCancelClick();
            } else {
                mPwdErrorTip.setText(R.string.login_psw_error);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so events are received for the
        // fragment's whole lifetime, including after dismiss.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Touching outside never closes the dialog; the back key is handled in onKey instead.
        getDialog().setCanceledOnTouchOutside(false);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(com.Clearview.Direct.R.layout.cloud_pwd_dialog_layout, null);
        getDialog().setOnKeyListener(this);
        initUI(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 161 is the request code used by onGoCloudPwdForget.
        if (requestCode == 161 && data != null) {
            String checkResult = data.getStringExtra("success");

            if ("success".equals(checkResult)) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        mCloudPwdDialogControl = new CloudPwdDialogControl(this);
        Bundle bundle = getArguments();
        // Without arguments the serial and device stay null, both flags false and mWinIndex 0, so
        // the forget link ends up disabled in initUI.
        if (bundle != null) {
            mDeviceSN = bundle.getString("devSN");
            mNeedDeleteForgetPwd = bundle.getBoolean("needDeleteForgetPwd", false);
            mHasInputPwd = bundle.getBoolean("hasInputPwd", false);

            DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
            mDeviceEntity = deviceDao.getDeviceBySN(mDeviceSN);
            // The window index is sent back unchanged under the same "integer_param" key when the
            // user confirms.
            mWinIndex = bundle.getInt("integer_param");
        }

    }

    private void initUI(View view) {
        mEditPassword = (ClearPasswordEditText) view.findViewById(R.id.pwd_edit);
        mPwdProgressBar = (ProgressBar) view.findViewById(R.id.pwd_progressbar);
        mPwdErrorTip = (TextView) view.findViewById(R.id.cloud_pwd_error_tip);
        // The error tip starts visible when the caller says a password was already entered once.
        if (mHasInputPwd) {
            mPwdErrorTip.setVisibility(View.VISIBLE);
        } else {
            mPwdErrorTip.setVisibility(View.GONE);
        }
        mConfirmBtn = view.findViewById(R.id.pwd_confirm_btn);
        mConfirmBtn.setOnClickListener(mCloudPwdDialogControl);
        // Confirm stays disabled until mTextChangedListener sees non-empty text.
        mConfirmBtn.setEnabled(false);
        mCancelBtn = view.findViewById(R.id.pwd_cancel_btn);
        mCancelBtn.setOnClickListener(mCloudPwdDialogControl);
        mForgetPwd = (TextView) view.findViewById(R.id.cloud_pwd_forget);
        mForgetPwd.setOnClickListener(mCloudPwdDialogControl);
        if (mNeedDeleteForgetPwd) {
            mForgetPwd.setVisibility(View.GONE);
        } else {
            mForgetPwd.setVisibility(View.VISIBLE);
        }

        // The forget link is usable only when the device was found and getIsOnline returns the
        // string "true"; otherwise it is disabled and drawn at half alpha.
        if (mDeviceEntity != null && "true".equals(mDeviceEntity.getIsOnline())) {
            mForgetPwd.setEnabled(true);
            mForgetPwd.setAlpha(1f);
        } else {
            mForgetPwd.setEnabled(false);
            mForgetPwd.setAlpha(0.5f);
        }
        mEditPassword.setNeedEye(true);
        mEditPassword.setCopyAble(true);
        // The pattern matches runs of characters other than letters, digits and the listed
        // punctuation and is handed to WordInputFilter. The LengthFilter caps input at 32
        // characters.
        mEditPassword.setFilters(new InputFilter[]{new WordInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
        mEditPassword.setTextChangeListener(mTextChangedListener);

        // In pad mode the dialog is recoloured to a dark background with white text and dark
        // divider lines.
        if(ProviderManager.getDMSSCompatibleProvider().isPadMode()){
            view.findViewById(R.id.dialog_root).setBackgroundResource(R.drawable.alert_dialog_corner_bg_black);

            TextView tips = (TextView) view.findViewById(R.id.enter_pwd_tips);
            tips.setTextColor(Color.argb(255, 255, 255, 255));

            View mLine = (View) view.findViewById(R.id.common_alertdialog_line);
            mLine.setBackgroundColor(Color.argb(255, 64, 78, 94));

            View mLineHorizontal = (View) view.findViewById(R.id.line_horizontal);
            mLineHorizontal.setBackgroundColor(Color.argb(255, 64, 78, 94));

            ClearPasswordEditText passText = (ClearPasswordEditText) view.findViewById(R.id.pwd_edit);
            passText.setBackgroundColor(Color.argb(255, 34, 42, 51));
            passText.setTextColor(Color.argb(255, 255, 255, 255));
        }

    }

    private ClearPasswordEditText.ITextChangeListener mTextChangedListener = new ClearPasswordEditText.ITextChangeListener() {

        @Override
        public void onTextChanged(EditText view, CharSequence sequence, int start,
                                  int before, int count) {

        }

        @Override
        public void beforeChanged(EditText view, CharSequence sequence, int start,
                                  int count, int after) {

        }

        @Override
        public void afterChanged(EditText view, Editable editable) {
            // Deleting the last character gives length 0 and disables confirm; typing one
            // character enables it again.
            if (editable.length() == 0) {
                mConfirmBtn.setEnabled(false);
            } else {
                mConfirmBtn.setEnabled(true);
            }
        }
    };

    /**
     * 设置activity的背景透明度
     *
     * @param alpha
     */
    public void setWindowAlpha(float alpha) {
        // The null check makes calls made while detached do nothing.
        if (getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = alpha; // 0.0-1.0
            getActivity().getWindow().setAttributes(lp);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Back dismisses the dialog and returns true so the key is consumed; every other key falls
        // through with false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Every dismissal, whether from cancel, confirm or back, restores the activity window to
        // full opacity.
        setWindowAlpha(1f);
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onPwdCancelClick() {
        // Also reached from onMessageEvent when the result is 112.
        mPwdProgressBar.setVisibility(View.GONE);
        dismiss();
    }

    @Override
    public void onPwdConfirmClick() {
        mPwdProgressBar.setVisibility(View.VISIBLE);

        Bundle bundlePwd = new Bundle();
        // Surrounding spaces are trimmed before sending, so " abc " is sent as "abc".
        bundlePwd.putString("Pwd", mEditPassword.getText().toString().trim());
        bundlePwd.putString("IsNewPwd", "IsNewPwd");//标识是否是一个新的Pwd
        bundlePwd.putInt("integer_param", mWinIndex);
        //刷新请求，发送密码到信令。
        PlayHelper.notifyPlayEvent(PlayEvent.CLOUD_PWD_CONFIM_ACTION, bundlePwd);
        // The dialog closes right after sending, without waiting for the result event.
        dismiss();
    }

    @Override
    public void onGoCloudPwdForget() {
        Intent mForgetIntent = new Intent();
        mForgetIntent.putExtra("devSN", mDeviceSN);
        mForgetIntent.setClass(getActivity(), ProviderManager.getDMSSCompatibleProvider().getEncryptionForgetPwdClass());
        // The serial passed in the arguments goes to the forget-password screen, and its result
        // returns to onActivityResult with code 161.
        startActivityForResult(mForgetIntent, 161);
    }
}
