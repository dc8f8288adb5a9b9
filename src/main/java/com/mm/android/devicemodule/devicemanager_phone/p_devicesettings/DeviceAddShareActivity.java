/*
 * Screen where the user enters an account to share a device with, and which hands that account to
 * a presenter. The title-bar confirm text starts disabled and half transparent. afterTextChanged
 * enables it only while the trimmed input is non-empty. Tapping it passes the trimmed account and
 * this activity to the presenter's confirmClick, and the presenter can close the screen through
 * viewFinish. initPresenter builds a DeviceAddSharePresenter around this view, and initData gives
 * it the launch intent.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceAddShareConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceAddSharePresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.widget.PasswordEditTextEasy4Ip;

public class DeviceAddShareActivity<T extends DeviceAddShareConstract.Presenter> extends BaseMvpActivity<T> 
                                                                              implements DeviceAddShareConstract.View, 
                                                                                         View.OnClickListener,
                                                                                         TextWatcher{
    private PasswordEditTextEasy4Ip mToAccount;
    private TextView mConfirmTextView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_add_share);
    }

    @Override
    protected void initView() {
        ImageView back = (ImageView) findViewById(R.id.title_left_image);
        back.setOnClickListener(this);
        mConfirmTextView = (TextView) findViewById(R.id.title_right_text);
        mConfirmTextView.setOnClickListener(this);
        mConfirmTextView.setEnabled(false);
        mConfirmTextView.setAlpha(0.5f);
        mToAccount = (PasswordEditTextEasy4Ip) findViewById(R.id.device_function_add_share_edittext);
        // Caps the account at 64 characters.
        mToAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        mToAccount.setHint(getResources().getString(R.string.device_function_add_share_hint));
        mToAccount.addTextChangedListener(this);
        // Shows the account as plain text, not in password mode.
        mToAccount.setIsPassWordMode(false);
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this activity as its view, which is how it reaches viewFinish.
        mPresenter = (T) new DeviceAddSharePresenter<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.title_right_text) {
            // The account is trimmed before it is sent. Because the button is enabled only for
            // non-empty trimmed text, the presenter normally receives a non-empty string.
            mPresenter.confirmClick(mToAccount.getText().toString().trim(), this);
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
        // Reads the widget rather than s. For example, "  " trims to length 0 and keeps the button
        // disabled, while " a " trims to "a" and enables it at full opacity.
        if (mToAccount.getText().toString().trim().length() != 0) {
            mConfirmTextView.setEnabled(true);
            mConfirmTextView.setAlpha(1f);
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
