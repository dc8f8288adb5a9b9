/*
 * Provides the shared step-one form for phone or email registration and password reset. initWidget
 * binds the views and sets the protocol tick from the app type. It then calls the subclass
 * initView, which picks the title, hints, visible parts and input rules, and wires a text listener
 * that toggles submit through the check methods. The protocol tick is stored only as a Boolean in
 * the protocol TextView's tag. getDelegate maps a packed account spec to the concrete subclass.
 */
package com.mm.android.usermodule.register;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.SimpleTextChangedListener;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.view.AppDelegate;
import com.mm.android.usermodule.utils.AccountFunctionSpec;

public abstract class UserVerificationStep1Delegate extends AppDelegate {
    /**
     * These are the thresholds the check methods use. The phone field's 11-character length filter
     * equals PHONE_LIMIT, so checkPhoneParameter in effect requires exactly 11 characters.
     */
    private static final int PASSWORD_MINI_LIMIT = 8;
    private static final int PHONE_LIMIT = 11;

    ClearEditText mAccountNameEdt;
    ClearPasswordEditText mAccountPasswordEdt;
    TextView mSubmitBtn;
    TextView mCountryTipTv;
    TextView mChangeMethodTv;
    TextView mTitleNameTv;
    LinearLayout mProtocolLayout;
    TextView mProtocolTv;
    TextView mProtocolUrlTv;
    ImageView mAccountIconIv;

    @Override
    public int getRootLayoutId() {
        return R.layout.dmss_user_module_user_verification_step_1_fragment;
    }


    @Override
    public void initWidget() {
        super.initWidget();
        mAccountNameEdt = get(R.id.account_username);
        mAccountPasswordEdt = get(R.id.account_password);
        mSubmitBtn = get(R.id.submit_button);
        mCountryTipTv = get(R.id.country_tip);
        mChangeMethodTv = get(R.id.change_method);
        mTitleNameTv = get(R.id.title_name);
        mProtocolLayout = get(R.id.protocol_layout);
        mProtocolTv = get(R.id.protocol);
        mProtocolUrlTv = get(R.id.protocol_url);
        mAccountIconIv = get(R.id.account_username_icon);

        // Order matters here. The views must be bound before either call, and the protocol tag
        // must exist before initView, because subclass listeners and toggleProtocol read it
        // through isProtocolMark.
        initProtocolLayout();
        initView();

    }

    public abstract UniAccountUniversalInfo.AccountType getAccountType();

    public abstract UniAccountUniversalInfo.Usage getUsage();

    public abstract void initView();

    public void setProtocolClick(String prefix, String link, ClickableSpan firstClick, ClickableSpan secondClick) {
        SpannableString info = new SpannableString(prefix + link);
        info.setSpan(firstClick, 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        info.setSpan(secondClick, prefix.length(), (prefix.length() + link.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mProtocolUrlTv.setText(info);
        mProtocolUrlTv.setMovementMethod(LinkMovementMethod.getInstance());
        mProtocolUrlTv.setHighlightColor(0);
    }

    public void setAccountIcon(int resId) {
        mAccountIconIv.setImageResource(resId);
    }

    private void initProtocolLayout() {
        // app type 1 is Easy4ip: protocol starts unchecked there
        boolean isEasy4ip = ProviderManager.getAppProvider().getAppType() == 1;
        // The _n drawable always pairs with a false tag and _h with true; toggleProtocol keeps
        // that pairing.
        if (isEasy4ip) {
            mProtocolTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.me_softkey_choice_n, 0, 0, 0);
            mProtocolTv.setTag(Boolean.FALSE);
        } else {
            mProtocolTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.me_softkey_choice_h, 0, 0, 0);
            mProtocolTv.setTag(Boolean.TRUE);
        }

    }

    public boolean isProtocolMark() {
        // The tag is the only store of the tick state, so initProtocolLayout must have set it
        // before this is called.
        return (boolean) mProtocolTv.getTag();
    }

    public void toggleProtocol() {
        boolean b = isProtocolMark();
        // Picks the drawable for the new state before flipping the tag: a true tag switches to _n
        // and becomes false.
        int res = b ? R.drawable.me_softkey_choice_n : R.drawable.me_softkey_choice_h;
        mProtocolTv.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        mProtocolTv.setTag(!b);
    }


    public void showAccountTypeChange(boolean visible) {
        mChangeMethodTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showProtocolLayout(boolean visible) {
        mProtocolLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showAccountUsernameCountryTip(boolean visible) {
        mCountryTipTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAccountUsernameHint(int resid) {
        mAccountNameEdt.setHint(resid);
    }

    public void setAccountTypeChangeTip(int resid) {
        mChangeMethodTv.setText(resid);
    }

    public void setSubmitEnable(boolean enable) {
        mSubmitBtn.setEnabled(enable);
        if (enable) {
            mSubmitBtn.setAlpha(1f);
        } else {
            // A disabled button is dimmed to half opacity so its state is visible.
            mSubmitBtn.setAlpha(0.5f);
        }
    }

    public void setTitle(int strId) {
        mTitleNameTv.setText(strId);
    }

    public String getAccountName() {
        // Both getters trim, so leading or trailing spaces never count toward the length checks.
        return mAccountNameEdt.getText().toString().trim();
    }

    public String getAccountPassword() {
        return mAccountPasswordEdt.getText().toString().trim();
    }

    public boolean checkPhoneParameter() {
        return getAccountName().length() >= PHONE_LIMIT;
    }

    public boolean checkEmailParameter() {
        return StringHelper.isEmail(getAccountName());
    }

    /**
     * For example, "abc1234" (7 chars) fails and "abc12345" (8 chars) passes.
     */
    public boolean checkPasswordParameter() {
        return getAccountPassword().length() >= PASSWORD_MINI_LIMIT;
    }

    public boolean checkProtocolParameter() {
        return isProtocolMark();
    }

    public void initPhoneInputRule(SimpleTextChangedListener listener) {
        mAccountNameEdt.addTextChangedListener(listener);
        // The WordInputFilter pattern is a negated class of digits. The length cap is written as
        // 11 rather than PHONE_LIMIT, so the two must change together.
        mAccountNameEdt.setFilters(new InputFilter[]{new WordInputFilter("[^0-9]"), new InputFilter.LengthFilter(11)});
        mAccountNameEdt.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void initEmailInputRule(SimpleTextChangedListener listener) {
        // Listeners are added rather than replaced, while setFilters replaces any earlier filters.
        // Email input is capped at 64 characters.
        mAccountNameEdt.addTextChangedListener(listener);
        mAccountNameEdt.setFilters(new InputFilter[]{new WordInputFilter("[^a-zA-Z0-9\\-\\_\\@\\.]"), new InputFilter.LengthFilter(64)});
    }


    public void initPasswordInputRule(SimpleTextChangedListener listener) {
        mAccountPasswordEdt.addTextChangedListener(listener);
        // Passwords are capped at 32 characters, so valid lengths run from 8 to 32.
        mAccountPasswordEdt.setFilters(new InputFilter[]{
                new WordInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"),
                new InputFilter.LengthFilter(32)});
        mAccountPasswordEdt.setNeedEye(true);
    }


    /**
     * Decodes the spec into an account type and a function with AccountFunctionSpec and returns
     * the matching subclass. Type 0 means phone, the literal compared next means email, function 0
     * means register and function 1 means password reset. For example, type 0 with function 1
     * gives PhoneForgetStep1Delegate. Any other combination falls back to
     * PhoneRegisterStep1Delegate.
     */
    public static Class<? extends UserVerificationStep1Delegate> getDelegate(int accountSpec) {
        int accountType = AccountFunctionSpec.getAccountType(accountSpec);
        int AccountFunc = AccountFunctionSpec.getAccountFunction(accountSpec);
        if (accountType == 0) {//phone
            if (AccountFunc == 0)//register
                return PhoneRegisterStep1Delegate.class;
            else if (AccountFunc == 1)//forget password
                return PhoneForgetStep1Delegate.class;

        } else if (accountType == 1073741824) {//email
            if (AccountFunc == 0)
                return EmailRegisterStep1Delegate.class;
            else if (AccountFunc == 1)
                return EmailForgetStep1Delegate.class;
        }
        return PhoneRegisterStep1Delegate.class;
    }

}
