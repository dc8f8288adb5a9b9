/*
 * Runs the screen for changing a device's video-encryption password: it takes an old and a new
 * password, enables the title-bar submit button only when both are at least eight characters after
 * trimming, and checks the new one against the device password rules before handing both to the
 * presenter. Submitting works from the title-bar button or from the keyboard's Go/Done action, and
 * both paths run the same check and then the same presenter call. The presenter reports back
 * through activityFinish on success or verifyPasswordFailed on error.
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
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.EncryptionModifyPasswordConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.EncryptionModifyPasswordPresenter;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.SendBroadcastActionUtil;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;

/**
 * The generic presenter type lets BaseMvpFragment hold mPresenter, which initPresenter fills with
 * an EncryptionModifyPasswordPresenter through an unchecked cast.
 */
public class EncryptionModifyPasswordFragment<T extends EncryptionModifyPasswordConstract.Presenter> extends BaseMvpFragment<T> implements EncryptionModifyPasswordConstract.View, View.OnClickListener, TextWatcher {
    /**
     * Minimum trimmed length each field needs before the submit button is enabled.
     */
    private static final int PASSWORD_MINI_LIMIT = 8;

    private ClearPasswordEditText mInputOldPsw;
    private ClearPasswordEditText mInputNewPsw;
    private TextView mTitleRight;
    private String mDeviceId;
    private String mAccessToken;
    private String mPasswordType;


    /**
     * The bundle keys must match the ones onCreateView reads back; EncryptionPasswordActivity
     * instead passes its intent extras under the same keys.
     */
    public static  EncryptionModifyPasswordFragment newInstance(String deviceId,String accesstoken,String passwordType) {
        EncryptionModifyPasswordFragment fragment = new EncryptionModifyPasswordFragment();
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
        // Arguments must have been set before the view is created, otherwise the getString calls
        // throw a NullPointerException.
        Bundle arguments = getArguments();
        mDeviceId = arguments.getString("device_id");
        mAccessToken = arguments.getString("COMMON_ACCESSTOKEN");
        mPasswordType = arguments.getString("password_type");
        return inflater.inflate(R.layout.device_module_encryptionmodify, container, false);
    }

    @Override
    protected void initView(View view) {
        ImageView mTitleLeft = (ImageView) view.findViewById(R.id.title_left_image);
        mTitleLeft.setBackgroundResource(R.drawable.title_btn_back);
        mTitleLeft.setOnClickListener(this);
        TextView mTitleCenter = (TextView)view.findViewById(R.id.title_center);
        mTitleCenter.setText(R.string.user_account_safe_modify_password);

        mTitleRight = (TextView) view.findViewById(R.id.title_right_text);
        // The button starts disabled and only afterTextChanged turns it on.
        setRightEnable(false);
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setOnClickListener(this);
        mInputOldPsw = (ClearPasswordEditText) view.findViewById(R.id.input_psw_old_et);
        mInputNewPsw = (ClearPasswordEditText) view.findViewById(R.id.input_psw_new_et);
        mInputOldPsw.addTextChangedListener(this);
        mInputNewPsw.addTextChangedListener(this);
        mInputOldPsw.setNeedEye(true);
        mInputNewPsw.setNeedEye(true);
        // Touches are dropped while another window covers the field.
        mInputOldPsw.setFilterTouchesWhenObscured(true);
        mInputNewPsw.setFilterTouchesWhenObscured(true);
        mInputOldPsw.setCopyAble(true);
        mInputNewPsw.setCopyAble(true);
        mInputOldPsw.requestFocus();
        // LengthFilter caps input at 32 characters; both fields get the same filter pair, so the
        // old and new passwords accept the same input.
        mInputOldPsw.setFilters(new InputFilter[]{new WordInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
        mInputNewPsw.setFilters(new InputFilter[]{new WordInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
        mInputNewPsw.setOnEditorActionListener(mEditorListener);
        TextView mPawTip = (TextView) view.findViewById(R.id.input_psw_tip);
        mPawTip.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initPresenter() {
        // The presenter is handed the hosting activity's intent rather than this fragment's
        // arguments.
        mPresenter = (T) new EncryptionModifyPasswordPresenter(this);
        mPresenter.dispatchIntentData(getActivity().getIntent());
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

    private TextView.OnEditorActionListener mEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard action is ignored while the submit button is disabled, so both paths
            // share the same length gate.
            if (mTitleRight.isEnabled() && (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE)) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // If the input method is not active, the method falls through to false and the
                // editor handles the action as usual.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    //检测密码是否服从规则
                    if(checkDevPwd()){
                        mPresenter.checkOldPasswordAndModifyPassword(mInputOldPsw.getText().toString().trim(),mInputNewPsw.getText().toString().trim());
                    }
                    // The action is consumed even when checkDevPwd rejects the password; the user
                    // only sees its toast.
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
            // The back arrow goes through activityFinish, so leaving this way also sets RESULT_OK
            // and posts the modify event.
            activityFinish();
        } else if (id == R.id.title_right_text) {
            hideSoftKeyBoard();
            // Only the new password is rule-checked here; the old one is gated by length alone and
            // verified by the presenter.
            if(checkDevPwd()){
                mPresenter.checkOldPasswordAndModifyPassword(mInputOldPsw.getText().toString().trim(),mInputNewPsw.getText().toString().trim());
            }
        }
    }
    //检验新密码是否服从密码规则
    public boolean checkDevPwd() {
        // Counts digits, lowercase and uppercase letters, and treats every other character as a
        // symbol. For example, "abcd1234" has 4 lowercase and 4 digits out of 8, so no single
        // class covers the whole string and it passes. "abcdefgh" fails because all 8 characters
        // are lowercase.
        boolean isSuit = false;
        String newPwd = mInputNewPsw.getText().toString().trim();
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
        // Symbols are whatever remains, so "!@#$%()*" gives characterNum 8 and is rejected as a
        // single class.
        int characterNum = strLength - lowerCaseNum - upperCaseNum - digitNum;
        // Forbidden characters are checked first, so a password that breaks both rules shows only
        // the device_password_rule toast.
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
     * True if any character is in the CJK ideograph range or is one of the listed full-width
     * punctuation marks.
     */
    public boolean isChineseStr(String chineseStr) throws PatternSyntaxException {
        String regex = "[\u4e00-\u9fa5。；，：“”（）、？《》]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(chineseStr);
        return m.find();
    }
    @Override
    public void activityFinish() {
        // The result is set before finish so the caller receives RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        EventBus.getDefault().post(new DMSSCommonEvent(DMSSCommonEvent.VIDEO_ENCRY_PASSWORD_MODIFY_ACTION));
        getActivity().finish();
    }

    @Override
    public void verifyPasswordFailed(String errorMessage) {
        // A null message is ignored silently.
        if (errorMessage !=null){
            // The presenter's text is compared with the localized single-sign-error string; a
            // match sends the logout broadcast instead of showing a toast.
            if (getResources().getString(R.string.mobile_common_bec_user_single_sign_error).equals(errorMessage)){
                SendBroadcastActionUtil.sendLoginOutAction(getContext(),2027);
            }else {
                toast(errorMessage);
            }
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
        // Runs after every edit in either field, because both fields share this watcher.
        setRightEnable(checkNewParameter() && checkOldParameter());
    }


    private boolean checkOldParameter() {
        // Trimmed, so surrounding spaces do not count toward the minimum.
        return ((mInputOldPsw.getText().toString().trim().length() >= PASSWORD_MINI_LIMIT));
    }

    private boolean checkNewParameter() {
        return ((mInputNewPsw.getText().toString().trim().length() >= PASSWORD_MINI_LIMIT));
    }
}
