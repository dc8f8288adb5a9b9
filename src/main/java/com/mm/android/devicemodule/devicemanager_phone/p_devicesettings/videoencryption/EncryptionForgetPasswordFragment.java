/*
 * Screen for resetting the video encryption password with a verification code sent to the account
 * email. initView wires the password field, the code field and the submit button. initData hands
 * the activity intent to the presenter and starts the code countdown, so it needs both the views
 * and the presenter set up first. Typing in either field re-evaluates whether submit is enabled,
 * and submitting by button or keyboard runs checkDevPwd before asking the presenter to verify the
 * code and commit the password. The presenter reports back through the View methods here, such as
 * activityFinish, restartTimeCount and settingPasswordSignError.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.videoencryption;

import android.content.Context;
import android.content.Intent;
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
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.EncryptionForgetPasswordConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.EncryptionForgetPasswordPresenter;
import com.mm.android.devicemodule.devicemanager_base.views.UMLCAlertDialogUtil;
import com.mm.android.devicemodule.devicemanager_base.views.ValidEditTextView;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.SendBroadcastActionUtil;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;

public class EncryptionForgetPasswordFragment<T extends EncryptionForgetPasswordConstract.Presenter> extends BaseMvpFragment<T> implements EncryptionForgetPasswordConstract.View, View
        .OnClickListener, TextWatcher, ValidEditTextView.ValidViewOnclick {
    /**
     * Minimum trimmed password length, used both for enabling submit and inside checkDevPwd.
     */
    private static final int PASSWORD_MINI_LIMIT = 8;

    private ClearPasswordEditText mInputNewPsw;
    private TextView mSendMailTip;
    private TextView mSubmitBtn;
    private ValidEditTextView mValidCodeEdt;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_module_encryptionforget, container, false);
    }

    @Override
    protected void initView(View view) {
        ImageView titleLeft = (ImageView) view.findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setOnClickListener(this);
        TextView titleCenter = (TextView) view.findViewById(R.id.title_center);
        titleCenter.setText(R.string.user_forget_pwd_forget_pwd);
        mInputNewPsw = (ClearPasswordEditText) view.findViewById(R.id.input_psw_et);
        mInputNewPsw.setNeedEye(true);
        mInputNewPsw.setFilterTouchesWhenObscured(true);
        mInputNewPsw.setCopyAble(true);
        // The length filter caps input at 32 characters, alongside the WordInputFilter built from
        // the given pattern.
        mInputNewPsw.setFilters(new InputFilter[]{new WordInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
        TextView mPawTip = (TextView) view.findViewById(R.id.input_psw_tip);
        mPawTip.setTextColor(getResources().getColor(R.color.white));
        mValidCodeEdt = (ValidEditTextView) view.findViewById(R.id.et_valid_code);

        mSubmitBtn = (TextView) view.findViewById(R.id.submit_button);
        mSubmitBtn.setOnClickListener(this);

        // The fragment itself is the TextWatcher for both fields, so a change in either one
        // re-runs afterTextChanged.
        mInputNewPsw.addTextChangedListener(this);
        mInputNewPsw.setOnEditorActionListener(mEditorListener);
        mValidCodeEdt.addTextWatcher(this);
        mValidCodeEdt.setValidCodeOnclickListener(this);

        mSendMailTip = (TextView) view.findViewById(R.id.video_encry_forget_send_to_mail_tip);
        UniUserInfo userInfo = ProviderManager.getAccountProvider().getUserInfo();
        String content;
        // With no user info, the tip is formatted without the email argument.
        if (userInfo != null) {
            content = getString(R.string.custom_send_code_to_mail, userInfo.getEmail());
        } else {
            content = getString(R.string.custom_send_code_to_mail);
        }
        mSendMailTip.setText(content);
        mSendMailTip.setTextColor(getResources().getColor(R.color.white));
    }

    @Override

    protected void initPresenter() {
        // Unchecked cast: the concrete presenter is EncryptionForgetPasswordPresenter whatever T
        // is declared as.
        mPresenter = (T) new EncryptionForgetPasswordPresenter(this);
    }

    @Override
    protected void initData() {
        Intent intent = getActivity().getIntent();
        // Uses mPresenter and mValidCodeEdt, so initPresenter and initView must have run before
        // this.
        mPresenter.dispatchIntentData(intent);
        startTimeCount();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.title_left_image) {
            getActivity().finish();
        } else if (viewId == R.id.submit_button) {
            hideSoftKeyBoard();
            if (checkDevPwd()) {
                mPresenter.checkValidCodeAndCommitPasssWord(mValidCodeEdt.getValidCode().toString().trim(),
                        mInputNewPsw.getText().toString().trim());
            }
        }
    }

    @Override
    public void activityFinish() {
        LogUtil.debugLog("jdoe", "EncryptionForgetPasswordFragment activityFinish");
        // Posts the modify event on the default EventBus before finishing, so subscribers learn of
        // the change even though this screen closes.
        EventBus.getDefault().post(new DMSSCommonEvent(DMSSCommonEvent.VIDEO_ENCRY_PASSWORD_MODIFY_ACTION));
        getActivity().finish();
    }

    @Override
    public void restartTimeCount() {
        startTimeCount();
    }

    @Override
    public void showImageCaptchaDialog(String methodName) {
        UMLCAlertDialogUtil.showLCImageValidCodeDialog(getActivity(), methodName);
    }

    @Override
    public void onVerifySucceed(String token) {

    }

    @Override
    public void settingPasswordSignError() {
        // Responds to a signing error by sending a logout action through SendBroadcastActionUtil,
        // passing 2027 as its code.
        SendBroadcastActionUtil.sendLoginOutAction(getContext(), 2027);
    }

    public void startTimeCount() {
        mValidCodeEdt.startTimeCount();
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Enables submit only when the trimmed password has at least 8 characters and the code is
        // non-empty. Content rules are left to checkDevPwd.
        setSubmitEnable(checkPasswordParameter() && checkProtocolParameter());
    }

    public boolean checkPasswordParameter() {
        return mInputNewPsw.getText().toString().trim().length() >= PASSWORD_MINI_LIMIT;
    }

    public boolean checkProtocolParameter() {
        return mValidCodeEdt.getValidCode().toString().trim().length() > 0;
    }

    /**
     * A disabled button is dimmed to half opacity.
     */
    public void setSubmitEnable(boolean enable) {
        mSubmitBtn.setEnabled(enable);
        if (enable) {
            mSubmitBtn.setAlpha(1.0f);
        } else {
            mSubmitBtn.setAlpha(0.5f);
        }
    }

    @Override
    public void requestValidateCode() {
        mPresenter.getValidCodeAsync();
    }

    private TextView.OnEditorActionListener mEditorListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Acts only for GO or DONE while submit is enabled, so the keyboard action obeys the
            // same length and code check as the button.
            if (mSubmitBtn.isEnabled() && (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo
                    .IME_ACTION_DONE)) {
                // 当按了完成,关闭软键盘
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                // If the input method is not active, the event is not consumed and nothing is
                // submitted.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow((v).getApplicationWindowToken(), 0);
                    if (checkDevPwd()) {
                        mPresenter.checkValidCodeAndCommitPasssWord(mValidCodeEdt.getValidCode().toString().trim(),
                                mInputNewPsw.getText().toString().trim());
                    }
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Classifies each character as digit, lowercase or uppercase, in that order, and counts
     * everything else as other. "abcd1234" has 4 lowercase letters and 4 digits, so it passes.
     * "abcdefgh" is all lowercase and fails, as does any password shorter than 8 characters.
     */
    public boolean checkDevPwd() {
        boolean bResult = false;
        String newPwd = mInputNewPsw.getText().toString().trim();
        int strLength = newPwd.length();
        int lowerCaseNum = 0, upperCaseNum = 0, digitNum = 0, characterNum = 0;
        for (int i = 0; i < strLength; i++) {
            if (Character.isDigit(newPwd.charAt(i))) {
                digitNum++;
            } else if (Character.isLowerCase(newPwd.charAt(i))) {
                lowerCaseNum++;
            } else if (Character.isUpperCase(newPwd.charAt(i))) {
                upperCaseNum++;
            }
        }
        characterNum = strLength - lowerCaseNum - upperCaseNum - digitNum;
        // 不能含有空格、' " ; : &，不能为中文
        if (newPwd.contains(" ") || newPwd.contains("'") || newPwd.contains("\"") || newPwd.contains(";") || newPwd
                .contains(":") || newPwd.contains("&") || isChineseStr(newPwd)) {
            toast(R.string.device_password_rule, Toast.LENGTH_SHORT);
        }
        // 判断密码的长度和字符类型
        else if (newPwd.length() < PASSWORD_MINI_LIMIT || strLength == lowerCaseNum || strLength == upperCaseNum ||
                strLength == digitNum || strLength == characterNum) {
            toast(R.string.common_password_inconformity_rules, Toast.LENGTH_SHORT);
        } else {
            bResult = true;
        }
        // A false result means a toast has already been shown.
        return bResult;
    }

    public boolean isChineseStr(String str) throws PatternSyntaxException {
        // Matches the CJK range 4E00 to 9FA5 plus a set of full-width punctuation marks. find
        // returns true as soon as one such character appears anywhere in the string.
        String regEx = "[\\u4e00-\\u9fa5\\u3002\\uff1b\\uff0c\\uff1a\\u201c\\u201d\\uff08\\uff09\\u3001\\uff1f\\u300a\\u300b]"; // 集合
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

}
