package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.flashlight;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.company.NetSDK.CFG_FLASH_LIGHT;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.Locale;

/**
 * Flash light settings of a device ("deviceId", "flashLightInfo"): on/off, the weekdays (the first
 * time section of each day, mask 1 = on) and one time range written to all seven days. Save sends
 * the "FlashLight" config to the device; back leaves without saving.
 */
public class FlashlightConfigActivity extends BaseMvpActivity implements View.OnClickListener, ConfigManager.ConfigCallback {
    private CFG_FLASH_LIGHT mFlashLightInfo;
    private ImageView mEnableBtn;
    private TextView mDateText;
    private TextView mTimeText;
    private String[] mDayStrings;
    private boolean mIsProgressing;
    private Device mDevice;

    @Override
    protected void initLayout() {
        ProviderManager.getDMSSMainProvider().checkInit();
        setContentView(R.layout.flashlight_config);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_center)).setText(R.string.remote_type_alarm_light);
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setOnClickListener(this);
        ImageView titleRight = (ImageView) findViewById(R.id.title_right_image);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundResource(R.drawable.title_save_btn);
        titleRight.setOnClickListener(this);
        mEnableBtn = (ImageView) findViewById(R.id.enable_btn);
        findViewById(R.id.enable_layout).setOnClickListener(this);
        mDateText = (TextView) findViewById(R.id.date_text);
        findViewById(R.id.date_choose).setOnClickListener(this);
        mTimeText = (TextView) findViewById(R.id.time_text);
        findViewById(R.id.time_choose).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {
        ConfigManager.instance().setCallback(this);
        mDevice = DeviceManager.instance().getDeviceByID(getIntent().getIntExtra("deviceId", -1));
        mFlashLightInfo = (CFG_FLASH_LIGHT) getIntent().getSerializableExtra("flashLightInfo");
        mDayStrings = getResources().getStringArray(R.array.week_short);
        if (mFlashLightInfo != null) {
            mEnableBtn.setSelected(mFlashLightInfo.bEnable);
            updateText();
        }
    }

    private void updateText() {
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (mFlashLightInfo.stuTimeSection[i][0].dwRecordMask == 1) {
                days.append(days.length() > 0 ? getString(R.string.common_title_comma) : "").append(mDayStrings[i]);
            }
        }
        mDateText.setText(days);
        CFG_TIME_SECTION s = mFlashLightInfo.stuTimeSection[0][0];
        mTimeText.setText(String.format(Locale.US, "%02d:%02d:%02d-%02d:%02d:%02d", s.nBeginHour, s.nBeginMin, s.nBeginSec,
                s.nEndHour, s.nEndMin, s.nEndSec));
    }

    private void onDateSelect() {
        boolean[] checked = new boolean[7];
        for (int i = 0; i < 7; i++) {
            checked[i] = mFlashLightInfo.stuTimeSection[i][0].dwRecordMask == 1;
        }
        new AlertDialog.Builder(this).setMultiChoiceItems(mDayStrings, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                mFlashLightInfo.stuTimeSection[which][0].dwRecordMask = isChecked ? 1 : 0;
                updateText();
            }
        }).setPositiveButton(R.string.common_confirm, null).show();
    }

    /**
     * Asks for the start and then the end; each is written to the first section of every day.
     */
    private void onTimeSelect(final boolean isStart) {
        CFG_TIME_SECTION s = mFlashLightInfo.stuTimeSection[0][0];
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                for (int i = 0; i < 7; i++) {
                    CFG_TIME_SECTION section = mFlashLightInfo.stuTimeSection[i][0];
                    if (isStart) {
                        section.nBeginHour = hourOfDay;
                        section.nBeginMin = minute;
                        section.nBeginSec = 0;
                    } else {
                        section.nEndHour = hourOfDay;
                        section.nEndMin = minute;
                        section.nEndSec = 0;
                    }
                }
                updateText();
                if (isStart) {
                    onTimeSelect(false);
                }
            }
        }, isStart ? s.nBeginHour : s.nEndHour, isStart ? s.nBeginMin : s.nEndMin, true).show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (mFlashLightInfo == null) {
            return;
        } else if (id == R.id.enable_layout) {
            mFlashLightInfo.bEnable = !mEnableBtn.isSelected();
            mEnableBtn.setSelected(mFlashLightInfo.bEnable);
        } else if (id == R.id.date_choose) {
            onDateSelect();
        } else if (id == R.id.time_choose) {
            onTimeSelect(true);
        } else if (id == R.id.title_right_image && !mIsProgressing) {
            mIsProgressing = true;
            showProgressDialog(R.string.common_msg_save_cfg, false);
            ConfigManager.instance().setNewDevConfigAsync(mDevice, 0, "FlashLight", mFlashLightInfo);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnSetNewDevConfigResult(int result) {
        hideProgressDialog();
        mIsProgressing = false;
        showToastInfo(result == 0 ? getString(R.string.common_msg_save_cfg_success)
                : ProviderManager.getDMSSMainProvider().getErrorStr(this, 20004, ""));
    }

    @Override
    public void onGetNewDevConfigResult(int result, int chennelNum, Object data) {
    }

    @Override
    public void OnQueryNewSystemInfoResult(int result, int chennelNum, Object data) {
    }
}
