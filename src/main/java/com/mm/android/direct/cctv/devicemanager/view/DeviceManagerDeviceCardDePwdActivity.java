/*
 * Checks a password against a scanned QR result string from the intent extra "resultString". The
 * user enters the password, and parseQRResultWithPwd parses the stored string with it. If the
 * result map has a key of -66, a password-error toast is shown and the screen stays open for
 * another try. Otherwise, result code 99 is returned to the caller and the screen closes. There is
 * no presenter: initPresenter is empty.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.widget.PasswordEditTextEasy4Ip;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.buss.commonmodule.device.DeviceModule;

import java.util.HashMap;
import java.util.List;

public class DeviceManagerDeviceCardDePwdActivity extends BaseMvpActivity implements View.OnClickListener {
    private PasswordEditTextEasy4Ip mPwd;
    private TextView mTitleRight;
    private String mResultString;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_manager_devicecard_depwd);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        mTitleRight = (TextView) findViewById(R.id.title_right_text);
        mTitleRight.setOnClickListener(this);
        mPwd = (PasswordEditTextEasy4Ip) findViewById(R.id.password_new_text);
        // The filters apply to typed characters and cap the length at 32; the space passed to
        // WordInputFilter is its constructor argument.
        mPwd.setFilters(new InputFilter[]{new WordInputFilter(" "), new InputFilter.LengthFilter(32)});
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {
        mResultString = getIntent().getStringExtra("resultString");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.title_right_text:
                parseScanResult();
        }
    }

    protected void parseScanResult() {
        // The entered password is trimmed before parsing.
        HashMap<Integer, List<Integer>> res = DeviceModule.instance().parseQRResultWithPwd(mResultString, mPwd.getText().toString().trim());
        if (res.containsKey(-66)){
            showToastInfo(com.mm.logic.R.string.login_psw_error, 0);
        } else{
            // 99 is the result code the caller receives for a successful parse.
            setResult(99);
            finish();
        }
    }
}
