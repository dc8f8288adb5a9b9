/*
 * Collects the account name to share a device with. The confirm text in the title bar starts
 * disabled at half opacity. afterTextChanged enables it only while the trimmed input is non-empty.
 * On confirm, the trimmed text and this activity go to presenter.confirmClick, after the presenter
 * has read the launching intent in initData. viewFinish is the View callback that closes the
 * screen.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceAddShareConstract;
import com.mm.android.direct.cctv.devicemanager.presenter.DeviceAddSharePresenter;
import com.mm.android.direct.commonmodule.widget.PasswordEditTextEasy4Ip;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

/**
 * @file DeviceAddShareActivity
 * @desc 设备分享账号输入
 */
public class DeviceAddShareActivity<T extends DeviceAddShareConstract.Presenter> extends BaseMvpActivity<T>
        implements DeviceAddShareConstract.View, View.OnClickListener, TextWatcher {

    private TextView mConfirmTextView;
    private PasswordEditTextEasy4Ip mToAccount;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_function_add_share);
    }

    @Override
    protected void initView() {
        ImageView ivLeft = (ImageView) findViewById(R.id.title_left_image);
        ivLeft.setOnClickListener(this);
        mConfirmTextView = (TextView) findViewById(R.id.title_right_text);
        mConfirmTextView.setOnClickListener(this);
        // The field starts empty, so confirm starts disabled and dimmed to match the rule in
        // afterTextChanged.
        mConfirmTextView.setEnabled(false);
        mConfirmTextView.setAlpha(0.5f);
        mToAccount = (PasswordEditTextEasy4Ip) findViewById(R.id.device_function_add_share_edittext);
        // Input is capped at 64 characters.
        mToAccount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(64) });
        mToAccount.setHint(getResources().getString(com.mm.logic.R.string.device_function_add_share_hint));
        mToAccount.addTextChangedListener(this);
        // The field shows plain text, since it holds an account name.
        mToAccount.setIsPassWordMode(false);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new DeviceAddSharePresenter<DeviceAddShareConstract.View>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
        case R.id.title_left_image:
            finish();
            break;
        case R.id.title_right_text:
            // The account is trimmed here, matching the trimmed check that enabled the button.
            mPresenter.confirmClick(mToAccount.getText().toString().trim(), this);
            break;
        default:
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty; for example, "  " trims to length 0 and keeps
        // confirm disabled.
        if (mToAccount.getText().toString().trim().length() != 0) {
            mConfirmTextView.setEnabled(true);
            mConfirmTextView.setAlpha(1);
        } else {
            mConfirmTextView.setEnabled(false);
            mConfirmTextView.setAlpha(0.5f);
        }
    }

    @Override
    public void viewFinish() {
        finish();
    }
}
