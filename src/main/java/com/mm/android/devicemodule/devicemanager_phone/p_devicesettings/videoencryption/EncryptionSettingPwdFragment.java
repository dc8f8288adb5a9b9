/*
 * Runs the screen for setting a device's first video-encryption password. A single field enables
 * the Save button once its raw length reaches a minimum that depends on the app type. Save, or the
 * keyboard's Go/Done action, runs the rule check in checkDevPwd. If the check passes, the trimmed
 * password is passed with the device id through StringUtils.getRTSPAuthPassword, and the result
 * goes to the presenter along with the type and token from the fragment arguments. The presenter
 * reports back through activityFinish or settingPasswordSignError.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.videoencryption;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.EncryptionPasswordConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.EncryptionPasswordPresenter;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.SendBroadcastActionUtil;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;

public class EncryptionSettingPwdFragment<T extends EncryptionPasswordConstract.Presenter> extends BaseMvpFragment<T> implements EncryptionPasswordConstract.View, View.OnClickListener, TextWatcher {
    private TextView mTitleRight;
    private ClearPasswordEditText mInputPsw;
    private String mDeviceId;
    private String mAccessToken;
    private String mPasswordType;


    /**
     * The keys must match the ones onCreateView reads back.
     */
    public static EncryptionSettingPwdFragment newInstance(String deviceId, String accesstoken, String passwordType) {
        EncryptionSettingPwdFragment fragment = new EncryptionSettingPwdFragment();
        Bundle args = new Bundle();
        args.putString("device_id", deviceId);
        args.putString("COMMON_ACCESSTOKEN", accesstoken);
        args.putString("password_type", passwordType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fields set here are read later by commit, so arguments must exist before the view is
        // built.
        Bundle arguments = getArguments();
        mDeviceId = arguments.getString("device_id");
        mAccessToken = arguments.getString("COMMON_ACCESSTOKEN");
        mPasswordType = arguments.getString("password_type");
        return inflater.inflate(R.layout.device_module_encryptionsetting, container, false);
    }

    @Override
    protected void initView(View view) {
        ImageView mTitleLeft = (ImageView) view.findViewById(R.id.title_left_image);
        mTitleLeft.setBackgroundResource(R.drawable.title_btn_back);
        mTitleLeft.setOnClickListener(this);

        TextView mTitleCenter = (TextView) view.findViewById(R.id.title_center);
        mTitleCenter.setText(R.string.device_manager_export_device_pwd_set);

        mTitleRight = (TextView) view.findViewById(R.id.title_right_text);
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setText(R.string.device_force_change_pwd_save);
        // Save stays disabled until afterTextChanged finds enough characters.
        setRightEnable(false);
        mTitleRight.setOnClickListener(this);

        mInputPsw = (ClearPasswordEditText) view.findViewById(R.id.input_psw_et);
        mInputPsw.addTextChangedListener(this);
        mInputPsw.setNeedEye(true);
        mInputPsw.requestFocus();
        mInputPsw.setFilterTouchesWhenObscured(true);
        mInputPsw.setCopyAble(true);
        // The same 32-character cap and filter as the modify screen.
        mInputPsw.setFilters(new InputFilter[]{new WordInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
        mInputPsw.setOnEditorActionListener(mEditorListener);
        TextView mPawTip = (TextView) view.findViewById(R.id.input_psw_tip);
        mPawTip.setTextColor(getResources().getColor(R.color.white));


    }

    @Override
    public void initPresenter() {
        // This presenter is not given the intent; commit supplies device id, type and token from
        // the arguments explicitly.
        mPresenter = (T) new EncryptionPasswordPresenter(this);
    }

    @Override
    protected void initData() {

    }


    public void setRightEnable(boolean enable) {
        mTitleRight.setEnabled(enable);
        if (enable) {
            mTitleRight.setAlpha(1.0f);
        } else {
            mTitleRight.setAlpha(0.5f);
        }
    }

    @Override
    public void activityFinish() {
        // Posts the open-action event, where the modify screen posts the modify-action event.
        getActivity().setResult(Activity.RESULT_OK);
        EventBus.getDefault().post(new DMSSCommonEvent(DMSSCommonEvent.VIDEO_ENCRY_PASSWORD_OPEN_ACTION));
        getActivity().finish();
    }

    @Override
    public void settingPasswordSignError() {
        // A sign-in error from the presenter goes straight to the logout broadcast with no toast.
        SendBroadcastActionUtil.sendLoginOutAction(getContext(),2027);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private TextView.OnEditorActionListener mEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard path is ignored while Save is disabled, so the length gate applies to
            // both paths.
            if (mTitleRight.isEnabled() && (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE)) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    validatePassword();
                    return true;
                }
            }
            return false;
        }
    };

    //   -----------------------------view 方法--------------------------------

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_image) {
            // Back finishes without setting a result or posting an event.
            getActivity().finish();
        } else if (id == R.id.title_right_text) {
            hideSoftKeyBoard();
            validatePassword();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Re-evaluated after every edit to the single field.
        setRightEnable(isSubmitEnabled());
    }

    private boolean isSubmitEnabled() {
        boolean notMini = checkEditTextMini(mInputPsw);
        return notMini;
    }

    /**
     * Uses the raw untrimmed length, with a limit of 6 normally or 8 when the app type is 1. With
     * app type 1, "abc1234" (7 characters) keeps Save disabled.
     */
    private boolean checkEditTextMini(ClearPasswordEditText intputPsw) {
        boolean isEnable = true;
        int MINI_LIMIT = 6;
        if (ProviderManager.getAppProvider().getAppType() == 1) {
            MINI_LIMIT = 8;
        }
        if (intputPsw.getText().toString().length() < MINI_LIMIT) {
            isEnable = false;
        }
        return isEnable;
    }

    /**
     * Nothing is sent unless the rule check passes; a failure only shows a toast.
     */
    private void validatePassword() {
        if (checkDevPwd()) {
            commit();
        }
    }

    private void commit() {
       // The presenter receives the transformed value from getRTSPAuthPassword, not the typed
       // text.
       String password = StringUtils.getRTSPAuthPassword(getEncryptionPassword(), mDeviceId);
        mPresenter.commitPassword(mDeviceId, password, mPasswordType, mAccessToken);
    }

    public String getEncryptionPassword() {
        return mInputPsw.getText().toString().trim();
    }
    //检验输入的密码是否服从密码规则
    public boolean checkDevPwd() {
        // A password passes only if it is at least 8 trimmed characters, avoids the forbidden
        // characters, and uses more than one class among digits, lowercase, uppercase and others.
        // "Abcdefgh" has 1 uppercase and 7 lowercase, so it passes. "12345678" has 8 digits, so it
        // fails.
        boolean isSuit = false;
        String newPwd = getEncryptionPassword();
        int strLength = newPwd.length();
        int lowerCaseNum = 0;
        int upperCaseNum = 0;
        int digitNum = 0;
        for (int i = 0; i < strLength; i++) {
            if (Character.isDigit(newPwd.charAt(i))) {
                digitNum++;
            } else if (Character.isLowerCase(newPwd.charAt(i))) {
                lowerCaseNum++;
            } else if (Character.isUpperCase(newPwd.charAt(i))) {
                upperCaseNum++;
            }
        }
        int characterNum = strLength - lowerCaseNum - upperCaseNum - digitNum;
        // This forbidden-character test runs before the length and class test, so its toast takes
        // precedence.
        if (newPwd.contains(" ") || newPwd.contains("'") || newPwd.contains("\"") || newPwd.contains(";") || newPwd.contains(":") || newPwd.contains("&") || isChineseStr(newPwd)) {
            isSuit = false;
            toast(R.string.device_password_rule, Toast.LENGTH_SHORT);
        } else if (newPwd.length() < 8 || strLength == lowerCaseNum || strLength == upperCaseNum || strLength == digitNum || strLength == characterNum) {
            isSuit = false;
            toast(R.string.common_password_inconformity_rules, Toast.LENGTH_SHORT);
        } else {
            isSuit = true;
        }
        return isSuit;

    }

    /**
     * find() returns true on the first matching character anywhere in the string.
     */
    public boolean isChineseStr(String chineseStr) throws PatternSyntaxException {
        String regex = "[\u4e00-\u9fa5。；，：“”（）、？《》]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(chineseStr);
        return m.find();
    }

}
