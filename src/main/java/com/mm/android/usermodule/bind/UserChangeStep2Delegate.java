/*
 * Holds the views of the second step's screen, which shows a code tip, a verification code field
 * and a submit button. initWidget looks up every widget once, and the presenter then drives the
 * screen only through these setters and getters. Every method reads a field set in initWidget, so
 * initWidget must run first. The code field handles its own countdown and code request click, and
 * this class just forwards to it.
 */
package com.mm.android.usermodule.bind;

import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.view.AppDelegate;
import com.mm.android.usermodule.widget.ValidEditTextView;

public class UserChangeStep2Delegate extends AppDelegate {
    private CommonTitle mTitle;
    private TextView mSendCodeTipTv;
    private ValidEditTextView mValidCodeEdt;
    private TextView mSubmitTv;
    private TextView mPhoneCodeTip;
    private TextView mErrorTipTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_module_user_change_step_2_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitle = (CommonTitle) get(R.id.common_title);
        mSendCodeTipTv = (TextView) get(R.id.valide_code_tip);
        mValidCodeEdt = (ValidEditTextView) get(R.id.et_valid_code);
        mSubmitTv = (TextView) get(R.id.submit_button);
        mPhoneCodeTip = (TextView) get(R.id.tip);
        mErrorTipTv = (TextView) get(R.id.error_tip);
        // Sets the back icon on the title; the two zero arguments pass no resource for the other
        // title slots.
        mTitle.initView(R.drawable.user_module_title_back, 0, 0);
    }

    public void hideErrorTip() {
        // INVISIBLE rather than GONE keeps the tip's space, so the layout does not jump when an
        // error appears or clears.
        mErrorTipTv.setVisibility(View.INVISIBLE);
    }

    public void setErrorTip(String tip) {
        mErrorTipTv.setVisibility(View.VISIBLE);
        mErrorTipTv.setText(tip);
    }

    public void setSubmitTip(int strId) {
        mSubmitTv.setText(strId);
    }

    public void setSubmitEnable(boolean isEnable) {
        mSubmitTv.setEnabled(isEnable);
    }

    public void setTitleOnclickListener(CommonTitle.OnTitleClickListener listener) {
        mTitle.setOnTitleClickListener(listener);
    }

    public void showPhoneCodeTip(boolean isShow) {
        // GONE here frees the space entirely when the phone tip is not wanted.
        mPhoneCodeTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setTitle(int strId) {
        mTitle.setTitleCenter(strId);
    }

    /**
     * The countdown itself is run inside ValidEditTextView; this class only forwards the call.
     */
    public void startTimeCount() {
        mValidCodeEdt.startTimeCount();
    }

    public String getValidCode() {
        return mValidCodeEdt.getValidCode();
    }

    public void setSendCodeTip(String string) {
        mSendCodeTipTv.setText(string);
    }

    public void setTextWatcher(TextWatcher watcher) {
        // Adds a watcher rather than replacing one, so repeated calls stack listeners on the code
        // field.
        mValidCodeEdt.addTextWatcher(watcher);
    }

    public void setRequestValidDataListener(ValidEditTextView.ValidViewOnclick listener) {
        mValidCodeEdt.setValidCodeOnclickListener(listener);
    }
}
