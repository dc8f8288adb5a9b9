/*
 * Second step of setting a local protection password. It takes the password twice and, only when
 * both entries are non-empty and equal, has the presenter encrypt it, store it and set the AES
 * flag before finishing. The views are wired in initData, not initView, which is empty. Text
 * watchers on both fields keep the title-bar confirm text enabled or dimmed, and that text and the
 * hidden bottom button share updatePwd. Leaving by the back image or the hardware back key
 * finishes with RESULT_CANCELED, so the caller can tell a cancel from a save.
 */
package com.mm.android.direct.more.view;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.widget.PasswordEditTextEasy4Ip;
import com.mm.android.direct.more.constract.PasswordSettingConstract;
import com.mm.android.direct.more.presenter.PasswordSettingPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.WordInputFilter;

public class PasswordConfirmActivity<T extends PasswordSettingConstract.Presenter> extends BaseMvpActivity<T> implements PasswordSettingConstract.View, View.OnClickListener {

    private PasswordEditTextEasy4Ip mNewPwdEditText;
    private PasswordEditTextEasy4Ip mConfirmEditText;
    private TextView mConfirmText;
    private Button mConfirmBtn;
    protected PasswordSettingConstract.Presenter mPresenter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.pwd_setting_step2);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {
        mPresenter = new PasswordSettingPresenter(this);
    }

    @Override
    protected void initData() {
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_back_btn_s);
        titleLeft.setOnClickListener(this);

        TextView titleCenter = (TextView) findViewById(R.id.title_center);
        titleCenter.setText(com.mm.logic.R.string.local_cfg_pwd_protect);

        mConfirmText = (TextView) findViewById(R.id.title_right_text);
        mConfirmText.setText(com.mm.logic.R.string.common_confirm);
        mConfirmText.setVisibility(View.VISIBLE);
        mConfirmText.setOnClickListener(this);

        mConfirmBtn = (Button) findViewById(R.id.password_confirm);
        mNewPwdEditText = (PasswordEditTextEasy4Ip) findViewById(R.id.new_password_edit);
        mConfirmEditText = (PasswordEditTextEasy4Ip) findViewById(R.id.password_confirm_edit);
        mNewPwdEditText.setFilters(new InputFilter[] {new WordInputFilter(" ")});
        mConfirmEditText.setFilters(new InputFilter[] {new WordInputFilter(" ")});
        mNewPwdEditText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                updateConfirmBtn();
            }
        });
        mConfirmEditText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                updateConfirmBtn();
            }
        });

        // The bottom button keeps its listener but is hidden right away, so confirming in this
        // layout goes through the title-bar text.
        mConfirmBtn.setOnClickListener(this);
        mConfirmBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_left_image:
                goBack();
                break;

            // Both confirm controls fall through to the same validation and save path.
            case R.id.title_right_text:
            case R.id.password_confirm:
                updatePwd();
                break;

            default:
                break;
        }
    }

    private void updatePwd() {
        // Checks run in this order: new field non-empty after trimming, confirm field non-empty
        // after trimming, then exact equality without trimming. Whitespace-only input counts as
        // empty, but "ab" and "ab " would fail the equality check.
        if (mNewPwdEditText.getText().toString().trim().length() <= 0) {
            showToastInfo(com.mm.logic.R.string.RC_account_enter_password, 0);
            mNewPwdEditText.requestFocus();
        }else if (mConfirmEditText.getText().toString().trim().length() <= 0) {
            showToastInfo(com.mm.logic.R.string.RC_account_enter_password, 0);
            mConfirmEditText.requestFocus();
        }  else if (!mNewPwdEditText.getText().toString().equals(mConfirmEditText.getText().toString())){
            // Focus moves to the confirm field, the one the user is most likely to retype, before
            // the mismatch toast is shown.
            mConfirmEditText.requestFocus();
            showToastInfo(com.mm.logic.R.string.common_msg_pwd_modify_dif_pwd, 0);
        } else {
            // The confirm text equals the new text at this point. If encoding returns null,
            // nothing is stored and the screen finishes with RESULT_CANCELED.
            String cipherText = mPresenter.aes256Encode(mConfirmEditText.getText().toString());
            if (cipherText != null) {
                // Both presenter updates happen only when encoding produced a value, so a failed
                // encode leaves the stored password and flag as they were.
                mPresenter.setPassword(cipherText);
                mPresenter.setIsAes(true);
            }
            setResult(cipherText != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
        }
    }

    protected void updateConfirmBtn() {
        // Enabled only when both trimmed lengths are above zero. For example, new "abc" with
        // confirm "" leaves the text disabled at alpha 0.5. Only the title-bar text changes here,
        // not the hidden button.
        if (mNewPwdEditText.getText().toString().trim().length() > 0
                && mConfirmEditText.getText().toString().trim().length() > 0) {
            mConfirmText.setEnabled(true);
            mConfirmText.setAlpha(1.0f);
        } else {
            mConfirmText.setEnabled(false);
            mConfirmText.setAlpha(0.5f);
        }
    }

    /**
     * Shared by the title back image and the hardware back key, so both report RESULT_CANCELED and
     * play the reverse slide animation.
     */
    private void goBack() {
        setResult(Activity.RESULT_CANCELED);
        this.finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;

        // Back is consumed here so goBack's result and animation apply instead of the default back
        // handling. Every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }
}
