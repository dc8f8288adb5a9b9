/*
 * Collects the password for a chosen network and asks the presenter to join it. The presenter
 * reads the network and device from the launch intent and shows the network name through
 * updateCurInfo. When Join is tapped, it reads the password through getPwd. On success it calls
 * configSuccess, which returns 302 with the connected network's info and closes. The Join button
 * is enabled only while the password field holds text, which the TextWatcher callbacks track.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceWifiPwdConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceWifiPwdPresenter;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public class DeviceWifiPwdActivity<T extends DeviceWifiPwdConstract.Presenter> extends BaseMvpActivity<T> implements DeviceWifiPwdConstract.View, View.OnClickListener, TextWatcher {

    private TextView mCurWifi;
    private ClearPasswordEditText mEditText;
    private TextView mRightJoin;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_wifi_pwd);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        mRightJoin = (TextView) findViewById(R.id.title_right_join);
        mRightJoin.setOnClickListener(this);
        // Join starts disabled and half transparent until onTextChanged sees text.
        mRightJoin.setEnabled(false);
        mRightJoin.setAlpha(0.5f);

        mCurWifi = (TextView) findViewById(R.id.set_wifi_cur_wifi);
        mEditText = (ClearPasswordEditText) findViewById(R.id.set_wifi_pwd);
        mEditText.setNeedEye(true);
        mEditText.addTextChangedListener(this);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        // The password field takes focus as soon as the screen is built.
        mEditText.requestFocus();
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new DeviceWifiPwdPresenter<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            // Closing here sets no result, so a caller waiting on 302 gets nothing to forward.
            finish();
        } else if (id == R.id.title_right_join) {
            mPresenter.wifiOperateAsync();
        }
    }

    @Override
    public void updateCurInfo(String curWifiName) {
        mCurWifi.setText(curWifiName);
    }


    @Override
    public String getPwd() {
        // Leading and trailing whitespace is trimmed, so " abc " is returned as "abc".
        return mEditText.getText().toString().trim();
    }

    @Override
    public void configSuccess(CurWifiInfo curWifiInfo) {
        Intent intent = new Intent();
        intent.putExtra("curWifiInfo", curWifiInfo);
        // 302 is the result code DeviceWifiConfigListActivity forwards for request 303.
        setResult(302, intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Join is enabled only when the field holds at least one character, and disabled again
        // when it is cleared.
        if (!s.toString().isEmpty()) {
            mRightJoin.setEnabled(true);
            mRightJoin.setAlpha(1f);
        } else {
            mRightJoin.setEnabled(false);
            mRightJoin.setAlpha(0.5f);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
