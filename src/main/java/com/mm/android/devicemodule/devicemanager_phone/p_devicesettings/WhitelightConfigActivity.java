/*
 * Shows and changes a device's linked white light switch and its brightness, which is displayed as
 * a level from 0 to 4. The presenter is given the intent and then loads both values; its callbacks
 * hide the spinners and show the switch, an error label or the level. Tapping the switch requests
 * the opposite state at once, and the shown state flips only on success. The value row opens
 * WhitelightValueActivity, and the brightness it returns is stored in the presenter and shown.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.WhitelightConfigConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.WhitelightConfigPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

/**
 * The switch image's tag, "1" for on and "0" for off, is the only record of the switch state;
 * onClick and setLinkageWhitelightSuccess both read it.
 */
public class WhitelightConfigActivity<T extends WhitelightConfigConstract.Presenter> extends BaseMvpActivity<T> implements WhitelightConfigConstract.View, View.OnClickListener {
    private ImageView mWhitelightSwitch;
    private View mWhitelightValueSetting;
    private TextView mWhitelightValue;
    private ProgressBar mWhitelightSwitchProgressBar;
    private ProgressBar mWhitelightValueProgressBar;
    private TextView mWhitelightSwitchProgressError;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_whitelight_config);
    }

    @Override
    protected void initView() {
        initTitle();
        mWhitelightSwitch = (ImageView) findViewById(R.id.whitelight_switch);
        mWhitelightSwitch.setOnClickListener(this);
        mWhitelightValueSetting = findViewById(R.id.whitelight_value_setting);
        mWhitelightValueSetting.setOnClickListener(this);
        mWhitelightValue = (TextView) findViewById(R.id.whitelight_value);
        mWhitelightSwitchProgressBar = (ProgressBar) findViewById(R.id.whitelight_switch_progressbar);
        mWhitelightValueProgressBar = (ProgressBar) findViewById(R.id.whitelight_value_progressbar);
        mWhitelightSwitchProgressError = (TextView) findViewById(R.id.whitelight_switch_error);
        // Both rows start with spinners, the value row disabled and the switch GONE, so the switch
        // cannot be tapped before it has a tag.
        mWhitelightValueProgressBar.setVisibility(View.VISIBLE);
        mWhitelightSwitchProgressBar.setVisibility(View.VISIBLE);
        mWhitelightValueSetting.setEnabled(false);
        mWhitelightSwitch.setVisibility(View.GONE);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new WhitelightConfigPresenter(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        mPresenter.getLinkageWhitelightStatusAsync();
        mPresenter.queryDeviceWhitelightValue();
    }

    @Override
    public void getLinkageWhitelightStatusResult(boolean result) {
        mWhitelightSwitchProgressBar.setVisibility(View.GONE);
        mWhitelightSwitch.setVisibility(View.VISIBLE);
        if (result) {
            mWhitelightSwitch.setImageResource(R.drawable.common_body_switchon_n);
            mWhitelightSwitch.setTag("1");
        } else {
            mWhitelightSwitch.setImageResource(R.drawable.common_body_switchoff_n);
            mWhitelightSwitch.setTag("0");
        }
    }

    @Override
    public void getLinkageWhitelightFailed() {
        mWhitelightSwitchProgressBar.setVisibility(View.GONE);
        mWhitelightSwitchProgressError.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLinkageWhitelightSuccess() {
        // The request asked for the inverse of the tag, so on success the image and the tag flip.
        if ("0".equals(mWhitelightSwitch.getTag().toString())) {
            mWhitelightSwitch.setImageResource(R.drawable.common_body_switchon_n);
            mWhitelightSwitch.setTag("1");
        } else {
            mWhitelightSwitch.setImageResource(R.drawable.common_body_switchoff_n);
            mWhitelightSwitch.setTag("0");
        }
    }

    @Override
    public void setLinkageWhitelightFailed() {
        showToastInfo(R.string.device_function_whitelight_switch_setfail);
    }

    @Override
    public void queryDeviceWhitelightValueFailed() {
        mWhitelightValueProgressBar.setVisibility(View.GONE);
        mWhitelightValue.setText(R.string.device_function_common_load_fail);
    }

    @Override
    public void updateDeviceWhitelightValue(int config) {
        mWhitelightValueProgressBar.setVisibility(View.GONE);
        mWhitelightValueSetting.setEnabled(true);
        mWhitelightValue.setText("" + getStallByBrightness(config));
    }

    private void initTitle() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);

        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setVisibility(View.INVISIBLE);

        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(getResources().getString(R.string.device_function_whitelight_setting));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.title_left_image){
            finish();
        } else if(viewId == R.id.whitelight_switch){
            // Sends the opposite of the tag: "0" (off) requests true. Unlike the siren screen,
            // there is no confirmation step.
            mPresenter.setLinkageWhitelightStatusAsync("0".equals(mWhitelightSwitch.getTag().toString()));
        } else if(viewId == R.id.whitelight_value_setting){
            Intent intent = new Intent(this, WhitelightValueActivity.class);
            // The picker reads "value" as an int brightness and passes "sn" to setGear; request
            // code 139 is matched again in onActivityResult.
            intent.putExtra("value", mPresenter.getConfig());
            intent.putExtra("sn", mPresenter.getDevice().getIp());
            startActivityForResult(intent, 139);
        }
    }

    private int getStallByBrightness(int brightness) {
        // Maps brightness 0–100 to a level 0–4 by truncation: 25→1, 50→2, 75→3, 100→4, and 60→2
        // (2.4 truncated); 0 to 24 gives 0.
        return (int) (((double) brightness / 100) * 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 139 && resultCode == RESULT_OK) {
            // The returned "value" is the saved brightness, and -1 means none came back. It is
            // stored in the presenter before the display is refreshed, so the next picker launch
            // starts from it.
            int index = data.getIntExtra("value", -1);
            if (index != -1) {
                mPresenter.setConfig(index);
                updateDeviceWhitelightValue(index);
            }
        }
    }
}
