/*
 * Owns the widgets of the first account step page: an account name input, a country tip, a submit
 * button, and a protocol row with a tickable label and tappable agreement links. Callers drive it
 * through setters and read back the trimmed account name and whether the protocol is ticked. The
 * ticked state lives as a Boolean tag on the protocol label; it is seeded in initWidget and
 * flipped by toggleProtocol, so initWidget must run before those reads. initPhoneInputRule or
 * initEmailInputRule decides how the name field filters input.
 */
package com.mm.android.usermodule.bind;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextChangedListener;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.view.AppDelegate;

public class UserChangeStep1Delegate extends AppDelegate {

    private CommonTitle mTitle;

    private ImageView mAccountIconIv;
    private TextView mCountryTipTv;
    private ClearEditText mAccountNameEdt;
    private TextView mSubmitTv;

    private LinearLayout mProtocolLayout;
    private TextView mProtocolTv;
    private TextView mProtocolUrlTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_module_user_change_step_1_fragment;
    }

    /**
     * Looks up every widget and seeds the protocol state before setting up the title. The title's
     * centre text is left to setTitle.
     */
    @Override
    public void initWidget() {
        super.initWidget();

        mTitle = get(R.id.common_title);
        mAccountIconIv = get(R.id.account_username_icon);
        mCountryTipTv = get(R.id.country_tip);
        mAccountNameEdt = get(R.id.account_username);
        mSubmitTv = get(R.id.submit_button);

        mProtocolLayout = get(R.id.protocol_layout);
        mProtocolTv = get(R.id.protocol);
        mProtocolUrlTv = get(R.id.protocol_url);
        initProtocolLayout();

        mTitle.initView(R.drawable.user_module_title_back, 0, 0);
    }

    /**
     * Joins the two texts with three spaces and attaches each span only to its own text, so taps
     * on the gap hit neither. For "Terms" and "Privacy" the spans cover 0–5 and 8–15.
     * LinkMovementMethod lets the spans receive taps, and the transparent highlight hides the
     * press colour.
     */
    public void setProtocolClick(String userProtocolTxt, String privacyProtocolTxt, ClickableSpan userProtocolSpan, ClickableSpan privacyProtocolSpan) {
        String verticalMultiple = "   ";
        SpannableString spanStr = new SpannableString(userProtocolTxt + verticalMultiple + privacyProtocolTxt);
        if (!TextUtils.isEmpty(userProtocolTxt)) {
            spanStr.setSpan(userProtocolSpan, 0, userProtocolTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(privacyProtocolTxt)) {
            spanStr.setSpan(privacyProtocolSpan, userProtocolTxt.length() + verticalMultiple.length(), userProtocolTxt.length() + verticalMultiple.length() + privacyProtocolTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mProtocolUrlTv.setText(spanStr);
        mProtocolUrlTv.setMovementMethod(LinkMovementMethod.getInstance());
        mProtocolUrlTv.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Icon choice_h is paired with tag true and choice_n with tag false, and toggleProtocol keeps
     * the same pairing.
     */
    private void initProtocolLayout() {
        // App type 1 starts with the protocol unchecked
        boolean isEasy4IP = ProviderManager.getAppProvider().getAppType() == 1;
        if (isEasy4IP) {
            mProtocolTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.me_softkey_choice_n, 0, 0, 0);
            mProtocolTv.setTag(false);
        } else {
            mProtocolTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.me_softkey_choice_h, 0, 0, 0);
            mProtocolTv.setTag(true);
        }
    }

    public void setAccountIcon(int iconResId) {
        mAccountIconIv.setImageResource(iconResId);
    }

    public boolean isProtocolMark() {
        // Requires initWidget to have run, since the tag is set there.
        return (boolean) mProtocolTv.getTag();
    }

    public void toggleProtocol() {
        boolean mark = isProtocolMark();
        // Picks the icon for the new state: a ticked label (true) becomes choice_n with tag false,
        // and an unticked one becomes choice_h with tag true.
        int iconResId = (mark == true) ? R.drawable.me_softkey_choice_n : R.drawable.me_softkey_choice_h;
        mProtocolTv.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        mProtocolTv.setTag(!mark);
    }

    public void showProtocolLayout(boolean show) {
        mProtocolLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isProtocolLayoutShow() {
        // Only VISIBLE counts as shown, so GONE and INVISIBLE both report false.
        return mProtocolLayout.getVisibility() == View.VISIBLE;
    }

    public void showAccountUsernameCountryTip(boolean show) {
        mCountryTipTv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setAccountUsernameHint(int hintResId) {
        mAccountNameEdt.setHint(hintResId);
    }

    public void setSubmitEnable(boolean bl) {
        mSubmitTv.setEnabled(bl);
    }

    public void setTitleOnclickListener(CommonTitle.OnTitleClickListener listener) {
        mTitle.setOnTitleClickListener(listener);
    }

    public void setTitle(int titleResId) {
        mTitle.setTitleCenter(titleResId);
    }

    public String getAccountName() {
        // Leading and trailing spaces are dropped from the returned name.
        return mAccountNameEdt.getText().toString().trim();
    }

    public void initPhoneInputRule(SimpleTextChangedListener textChangedListener) {
        // addTextChangedListener adds rather than replaces, so each call registers one more
        // listener, while setFilters replaces any earlier filters.
        mAccountNameEdt.addTextChangedListener(textChangedListener);
        // The pattern matches any non-digit, input is capped at 11 characters, and the field uses
        // a phone keypad.
        mAccountNameEdt.setFilters(new InputFilter[]{new WordInputFilter("[^0-9]"),new InputFilter.LengthFilter(11)});
        mAccountNameEdt.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void initEmailInputRule(SimpleTextChangedListener textChangedListener) {
        mAccountNameEdt.addTextChangedListener(textChangedListener);
        // The pattern matches anything outside letters, digits, '-', '_', '@' and '.', and input
        // is capped at 64 characters. The input type is left unchanged.
        mAccountNameEdt.setFilters(new InputFilter[]{new WordInputFilter("[^a-zA-Z0-9\\-\\_\\@\\.]"),new InputFilter.LengthFilter(64)});
    }

    public void setSubmitText(int txtResId) {
        // Resolves the text through the activity's base context.
        mSubmitTv.setText(getActivity().getBaseContext().getString(txtResId));
    }
}
