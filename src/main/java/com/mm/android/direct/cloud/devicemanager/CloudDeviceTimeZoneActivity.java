/*
 * Screen for setting a device's time zone and summer-time range, with the device passed in as
 * "deviceEntity". Clicks are handled in onClick and mostly handed to
 * CloudDeviceTimeZoneController, which updates the screen through the ICloudDeviceTimeZoneView
 * methods. Time zone selection (request 158) and summer-time editing (request 160) open other
 * activities, and their results go straight to the controller. A "type" of 1 hides the
 * default-setting rows and has the controller request the existing time zone data. The screen
 * closes with RESULT_OK and either a "back_device_list" flag (exit) or the device entity
 * (goPreview).
 */
package com.mm.android.direct.cloud.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cloud.devicemanager.controller.CloudDeviceTimeZoneController;
import com.mm.android.direct.cloud.devicemanager.mInterface.ICloudDeviceTimeZoneView;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;

public class CloudDeviceTimeZoneActivity extends BaseActivity implements ICloudDeviceTimeZoneView,
        View.OnClickListener {

    /**
     * Read from the intent. It is handed to the controller, supplies the area index for time zone
     * selection and is returned by goPreview.
     */
    private DeviceEntity mDeviceEntity;
    private CloudDeviceTimeZoneController mCloudDeviceTimeZoneController;
    private ImageView mDefaultBtn;
    private ImageView mSunTimeBtn;
    private TextView mTimeZone;
    private TextView mSumDateFrom;
    private TextView mSumDateTo;
    private View mSumTimeShowView;
    /**
     * From the "type" extra, defaulting to 0 when absent; 1 selects the reduced layout and the
     * data request in initUI.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_add_time_zone);
        // initData must run first, because initUI builds the controller with mDeviceEntity and
        // mType.
        initData();
        initUI();
    }

    private void initData() {
        // A null extra leaves mDeviceEntity null, and the time zone row click then fails on
        // getAreaIndex.
        mDeviceEntity = (DeviceEntity) getIntent().getSerializableExtra("deviceEntity");
        mType = getIntent().getIntExtra("type", 0);
    }

    private void initUI() {
        ((TextView) findViewById(R.id.title_center)).setText(com.mm.logic.R.string.cloud_add_devcie_config_title);
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_back_btn_s);

        View viewTimeZone = findViewById(R.id.add_device_time_zone);
        mSunTimeBtn = (ImageView) findViewById(R.id.add_device_summer_time_switch);
        mSumTimeShowView = findViewById(R.id.add_device_summer_time_select);
        mDefaultBtn = (ImageView) findViewById(R.id.add_device_def_switch);

        mSumDateFrom = (TextView) findViewById(R.id.add_device_date_time_from);
        mSumDateTo = (TextView) findViewById(R.id.add_device_date_time_to);
        mTimeZone = (TextView) findViewById(R.id.add_device_timezone_utc);

        View previewBtn = findViewById(R.id.add_device_tiem_zone_preview);

        mCloudDeviceTimeZoneController = new CloudDeviceTimeZoneController(this,
                this, mDeviceEntity);
        // The controller receives mType before any click listener is attached or data is
        // requested.
        mCloudDeviceTimeZoneController.setIsEditTimeZone(mType);
        titleLeft.setOnClickListener(this);
        viewTimeZone.setOnClickListener(this);
        mSunTimeBtn.setOnClickListener(this);
        mSumTimeShowView.setOnClickListener(this);
        mDefaultBtn.setOnClickListener(this);
        previewBtn.setOnClickListener(this);

        // With type 1 the default-setting rows are hidden, and the current data is requested right
        // away.
        if (mType == 1) {
            findViewById(R.id.default_setting_layout).setVisibility(View.GONE);
            findViewById(R.id.default_setting_tag).setVisibility(View.GONE);
            mCloudDeviceTimeZoneController.requestTimezoneData(mType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                mCloudDeviceTimeZoneController.onExitTimeConfig();
                break;
            case R.id.add_device_time_zone:
                // The device's area index is passed to the selector as the "AreaIndex" extra.
                goTimeZoneSelect(mDeviceEntity.getAreaIndex());
                break;
            case R.id.add_device_summer_time_switch:
                // The selected state is flipped first and visibility follows the new state:
                // selected shows the range row, unselected hides it.
                v.setSelected(!v.isSelected());
                setSumTimeVisibility(!v.isSelected() ? View.GONE : View.VISIBLE);
                break;
            case R.id.add_device_summer_time_select:
                // The controller's begin and end strings become "from_time"/"to_time".
                // CloudDeviceSumTimeActivity parses them as "month-day hour:minute", so they must
                // keep that shape.
                goSumTime(mCloudDeviceTimeZoneController.getBeginTime(),
                        mCloudDeviceTimeZoneController.getEndTime());
                break;
            case R.id.add_device_def_switch:
                // Only the selected state flips here; the controller reads it later through
                // getDefSwitch.
                v.setSelected(!v.isSelected());
                break;
            case R.id.add_device_tiem_zone_preview:
                // The preview button saves the configuration through the controller.
                mCloudDeviceTimeZoneController.saveTZConfig();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After onExitTimeConfig, the back key event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCloudDeviceTimeZoneController.onExitTimeConfig();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including requests 158 and 160, is passed on unfiltered.
        mCloudDeviceTimeZoneController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setDateTimeFrom(String beginTime) {
        mSumDateFrom.setText(beginTime);
    }

    @Override
    public void setDateTimeTo(String endTime) {
        mSumDateTo.setText(endTime);
    }

    @Override
    public void setTimeZoneUTC(String utc) {
        mTimeZone.setText(utc);
    }

    @Override
    public void exit_pad() {

    }

    @Override
    public void setSumTimeVisibility(int visibility) {
        mSumTimeShowView.setVisibility(visibility);
    }

    @Override
    public void setSumSwitch(boolean selected) {
        mSunTimeBtn.setSelected(selected);
    }

    @Override
    public boolean getSumSwitch() {
        return mSunTimeBtn.isSelected();
    }

    @Override
    public boolean getDefSwitch() {
        return mDefaultBtn.isSelected();
    }

    @Override
    public void showToastInfoByView(String info, int errorCode) {
        showToast(info, errorCode);
    }

    @Override
    public void showProgressDialogByView() {
        showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
    }

    @Override
    public void hideProgressDialogByView() {
        // Hides the dialog shown by showProgressDialogByView through BaseActivity.
        hindProgressDialog();
    }

    @Override
    public void goTimeZoneSelect(int AreaIndex) {
        Intent intentTimeZone = new Intent();
        intentTimeZone.putExtra("AreaIndex", AreaIndex);
        intentTimeZone.setClass(this, CloudDeviceSelectTimeZoneActivity.class);
        // Request code 158 marks the time zone selection result that onActivityResult forwards.
        startActivityForResult(intentTimeZone, 158);
    }

    @Override
    public void goSumTime(String beginTime, String endTime) {
        Intent intentSumTime = new Intent(this, CloudDeviceSumTimeActivity.class);
        intentSumTime.putExtra("from_time", beginTime);
        intentSumTime.putExtra("to_time", endTime);
        // Request code 160 marks the summer-time result, which carries "beginSumTime" and
        // "endSumTime".
        startActivityForResult(intentSumTime, 160);
    }

    @Override
    public void exit() {
        Intent intent = new Intent();
        // The flag is the string "true", not a boolean extra.
        intent.putExtra("back_device_list", "true");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void goPreview() {
        Intent intent = new Intent();
        // The entity is returned under a different key from the one it was received under.
        intent.putExtra("deviceEntity_back", mDeviceEntity);
        setResult(RESULT_OK, intent);
        finish();
    }
}
