/*
 * Lets the user view and change a security light's mode and on-time, passing every device request
 * to the presenter and updating the screen from its callbacks. initView binds the rows and keeps
 * the mode row disabled while its spinner shows. initData hands the launch intent to the presenter
 * and requests the current mode. getSearchlightModeResult then picks the mode label and tip and
 * decides which of the PIR, light-time and schedule rows are visible. Picker confirmations and the
 * two choose methods send an index back to the presenter, and the success callbacks refresh the
 * labels from the presenter's maps.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.SearchlightConfigConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.SearchlightConfigPresenter;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.utils.NetWorkHelper;
import com.mm.android.mobilecommon.utils.UIUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Description :安防灯配置
 */
public class SearchlightConfigActivity<T extends SearchlightConfigConstract.Presenter> extends BaseMvpFragmentActivity<T> implements SearchlightConfigConstract.View, View.OnClickListener {
    /**
     * These four strings are the raw mode values compared against presenter results and response
     * map values; any other value gets no label in either the screen or the picker.
     */
    private static final String DUSK_TO_DAWN_MODE = "dusk to dawn";
    private static final String MOTION_ACTIVATION_MODE = "motion activation";
    private static final String MANUAL_MODE = "manual";
    private static final String SCHEDULE_MODE = "scheduleMode";
    private TextView mSearchlight;
    private TextView mSearchlightDetail;
    private ProgressBar mSearchlightProgressBar;
    private ProgressBar mLighttimeValueProgressbar;
    private View mSearchlightConfigView;
    private View mPirSettingView;
    private View mLightTimeSettingView;
    private TextView mLightTimeValue;
    private View mLightScheduleView;

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the title back button, the mode, light-time, PIR
        // and schedule rows all share this listener.
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.device_function_searchlight_mode) {
            // The wheel lists the localized names of the presenter's mode map in ascending key
            // order and starts at the stored index; the chosen wheel position is sent as the
            // index, and setSearchlightModeSuccess later reads it back as a map key, so the two
            // match when the keys run 0, 1, 2 and so on.
            final SingleWheelPickerDialog mSingleWheelPickerDialog = SingleWheelPickerDialog.newInstance(getResources()
                    .getString(R.string.device_function_choose_mode), "", updateLightModeInfoMap(mPresenter.getResponseMapInfo().getResponseMap()), mPresenter.getResponseMapInfo().getIndex());
            mSingleWheelPickerDialog.setConfirmButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSingleWheelPickerDialog != null) {
                        mSingleWheelPickerDialog.dismiss();
                        // The picker is dismissed before this check, so confirming while offline
                        // closes it and shows a timeout toast without sending any request.
                        if (!NetWorkHelper.isConnected(SearchlightConfigActivity.this)) {
                            toast(R.string.mobile_common_bec_common_timeout);
                            return;
                        }
                        // A second confirm within the double-click window is dropped, so one
                        // choice yields one request.
                        if (UIUtils.isFastDoubleClick()) {
                            return;
                        }
                        int index = mSingleWheelPickerDialog.getCurrentSelectedIndex();
                        mPresenter.setSearchlightModAsync(index);
                    }
                }
            });
            mSingleWheelPickerDialog.show(getSupportFragmentManager(),
                    "SingleWheelPickerDialog");
        } else if (id == R.id.device_function_light_time) {
            // The light-time wheel shows the time map's values in key order with the minute unit
            // beside them, starting at the presenter's selected index.
            final SingleWheelPickerDialog lightTimeSingleWheelPickerDialog = SingleWheelPickerDialog.newInstance(getResources()
                    .getString(R.string.device_function_choose_mode), getString(R.string.common_minute),
                    transferLightTimeInfos(mPresenter.getTimeInfoMap()), mPresenter.getSelectedTimeIndex());
            lightTimeSingleWheelPickerDialog.setConfirmButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lightTimeSingleWheelPickerDialog != null) {
                        lightTimeSingleWheelPickerDialog.dismiss();
                        if (!NetWorkHelper.isConnected(SearchlightConfigActivity.this)) {
                            toast(R.string.mobile_common_bec_common_timeout);
                            return;
                        }
                        if (UIUtils.isFastDoubleClick()) {
                            return;
                        }
                        // As with the mode picker, the wheel position is the index that
                        // setSearchlightTimeSuccess later uses as a key into the time map.
                        int index = lightTimeSingleWheelPickerDialog.getCurrentSelectedIndex();
                        mPresenter.setSearchlightTimeAsync(index);
                    }
                }
            });
            lightTimeSingleWheelPickerDialog.show(getSupportFragmentManager(),
                    "SingleWheelPickerDialog");
        } else if (id == R.id.device_function_pir_setting) {
            // The PIR screen receives the presenter's device under the "device" extra.
            Intent intent = new Intent(this, PIRAreaActivity.class);
            intent.putExtra("device", mPresenter.getDevice());
            startActivity(intent);
        } else if (id == R.id.device_function_schedule_setting) {
            if (UIUtils.isFastDoubleClick()) {
                return;
            }
            // The answer arrives in goLightSchedule, which opens the schedule screen.
            mPresenter.getlightScheduleAsync();
        }
    }

    /**
     * Turns a raw mode into label and tip resources and sets row visibility; for example "motion
     * activation" shows the PIR and light-time rows but disables the light-time row and shows its
     * spinner until getLightTimeValueResult arrives.
     */
    @Override
    public void getSearchlightModeResult(String searchlightMode) {
        mSearchlightProgressBar.setVisibility(View.GONE);
        // Zero means no resource; an unknown mode leaves both texts empty and the sub-rows as they
        // were.
        int part1 = 0;
        int part2 = 0;
        if (MANUAL_MODE.equals(searchlightMode)) {
            part1 = R.string.device_function_manual;
            part2 = R.string.device_function_manual_mode_tip;
            mPirSettingView.setVisibility(View.GONE);
            mLightTimeSettingView.setVisibility(View.GONE);
            mLightScheduleView.setVisibility(View.GONE);
        } else if (DUSK_TO_DAWN_MODE.equals(searchlightMode)) {
            part1 = R.string.device_function_dusk_to_dawn;
            part2 = R.string.device_function_dusk_to_dawn_mode_tip;
            mPirSettingView.setVisibility(View.GONE);
            mLightTimeSettingView.setVisibility(View.GONE);
            mLightScheduleView.setVisibility(View.GONE);
        } else if (MOTION_ACTIVATION_MODE.equals(searchlightMode)) {
            part1 = R.string.device_function_motion_activation;
            part2 = R.string.device_function_motion_activation_mode_tip;
            mPirSettingView.setVisibility(View.VISIBLE);
            mLightTimeSettingView.setVisibility(View.VISIBLE);
            mLighttimeValueProgressbar.setVisibility(View.VISIBLE);
            mLightScheduleView.setVisibility(View.GONE);
            // Kept disabled so the light-time picker cannot open before the presenter's time map
            // and current value are loaded.
            mLightTimeSettingView.setEnabled(false);
            mPresenter.getLightTimeValue();
        } else if (SCHEDULE_MODE.equals(searchlightMode)) {
            part1 = R.string.device_manager_schedule_mode;
            part2 = R.string.device_manager_schedule_mode_tip;
            mPirSettingView.setVisibility(View.GONE);
            mLightTimeSettingView.setVisibility(View.GONE);
            mLighttimeValueProgressbar.setVisibility(View.GONE);
            mLightTimeSettingView.setEnabled(false);
            mLightScheduleView.setVisibility(View.VISIBLE);
        }
        mSearchlightDetail.setVisibility(View.VISIBLE);
        // The mode row becomes clickable only here, after the first successful mode result.
        mSearchlightConfigView.setEnabled(true);
        mSearchlight.setText(part1 != 0 ? getResources().getString(part1) : "");
        mSearchlightDetail.setText(part2 != 0 ? getResources().getString(part2) : "");
    }

    @Override
    public void getSearchlightModeFailed() {
        // On failure the mode row stays disabled, as initView left it, so the mode picker cannot
        // be opened.
        mSearchlightProgressBar.setVisibility(View.GONE);
        mSearchlight.setText(R.string.device_function_common_load_fail);
        mSearchlightDetail.setVisibility(View.GONE);
    }

    @Override
    public void setSearchlightModeSuccess(int index) {
        showToastInfo(R.string.device_function_setmode_success);
        // The chosen index is looked up as a key, stored as the current index so the next picker
        // opens on it, and the normal result path then refreshes the label, tip and rows.
        String mode = mPresenter.getResponseMapInfo().getResponseMap().get(index);
        mPresenter.getResponseMapInfo().setIndex(index);
        getSearchlightModeResult(mode);
    }

    @Override
    public void setSearchlightModeFailed() {
        showToastInfo(R.string.device_function_setmode_fail);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_searchlight_config);
    }

    @Override
    public void getLightTimeValueResult(int card, TreeMap<Integer, String> timeInfoMap) {
        // Re-enables the row disabled while the value loaded.
        mLightTimeSettingView.setEnabled(true);
        mLighttimeValueProgressbar.setVisibility(View.GONE);
        // card is used as a key into timeInfoMap; if key 1 held "30", the label would be "30" plus
        // the minute string, and a missing key gives an empty label.
        String lightTime = timeInfoMap.get(card) != null ? (timeInfoMap.get(card) + getResources().getString(R.string.common_minute)) : "";
        mLightTimeValue.setText(lightTime);
    }

    @Override
    public void getLightTimeValueResultFail() {
        mLighttimeValueProgressbar.setVisibility(View.GONE);
        mLightTimeValue.setText(R.string.device_function_common_load_fail);
    }

    @Override
    public void setSearchlightTimeSuccess(int mode) {
        showToastInfo(R.string.device_function_settime_success);
        // Same formatting as the loaded value, but read from the presenter's own time map using
        // the index that was set.
        String value = mPresenter.getTimeInfoMap().get(mode) != null ? (mPresenter.getTimeInfoMap().get(mode) + getResources().getString(R.string.common_minute)) : "";
        mLightTimeValue.setText(value);
    }

    @Override
    public void setSearchlightTimeFailed() {
        showToastInfo(R.string.device_function_settime_fail);
    }

    @Override
    protected void initView() {
        initTitle();
        mSearchlightConfigView = findViewById(R.id.device_function_searchlight_mode);
        mSearchlight = (TextView) findViewById(R.id.searchlight_mode);
        mSearchlightProgressBar = (ProgressBar) findViewById(R.id.searchlight_mode_progressbar);
        mSearchlightDetail = (TextView) findViewById(R.id.searchlight_mode_detail);
        mPirSettingView = findViewById(R.id.device_function_pir_setting);
        mLightTimeSettingView = findViewById(R.id.device_function_light_time);
        mLightTimeValue = (TextView) findViewById(R.id.lighttime_value);
        mLighttimeValueProgressbar = (ProgressBar) findViewById(R.id.lighttime_value_progressbar);
        mLightScheduleView = findViewById(R.id.device_function_schedule_setting);
        // The PIR row is disabled nowhere in this class, while the mode row and later the
        // light-time row are gated until data loads.
        mLightTimeSettingView.setOnClickListener(this);
        mSearchlightConfigView.setOnClickListener(this);
        mLightScheduleView.setOnClickListener(this);
        // Disabled until getSearchlightModeResult enables it, so the picker never opens without a
        // loaded mode map.
        mSearchlightConfigView.setEnabled(false);
        mPirSettingView.setOnClickListener(this);
        mSearchlightProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast to the type parameter.
        mPresenter = (T) new SearchlightConfigPresenter(this);
    }

    @Override
    protected void initData() {
        // The intent is passed on first, then the current mode is requested; the answer comes back
        // through getSearchlightModeResult or getSearchlightModeFailed.
        mPresenter.dispatchIntentData(getIntent());
        mPresenter.getSearchlightModeAsync();
    }

    private void initTitle() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);
        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setVisibility(View.INVISIBLE);
        TextView titleCenter = (TextView) findViewById(R.id.title_center);
        titleCenter.setText(getResources().getString(R.string.device_function_searchlight_setting));
    }

    /**
     * Called by the mode dialog fragment with a fixed index; unlike the wheel picker it checks
     * neither connectivity nor double clicks.
     */
    public void chooseModeResult(int index) {
        mPresenter.setSearchlightModAsync(index);
    }

    /**
     * Called by the time dialog fragment with a position 0 to 3, passed straight to the presenter
     * as the time index.
     */
    public void chooseTimeResult(int index) {
        mPresenter.setSearchlightTimeAsync(index);
    }

    /**
     * An unknown value adds an empty string instead of being skipped, so the list keeps one entry
     * per map key and wheel positions still match key order.
     */
    private ArrayList<String> updateLightModeInfoMap(TreeMap<Integer, String> modeInfoMap) {
        ArrayList<String> list = new ArrayList<>();
        for (Map.Entry<Integer, String> map : modeInfoMap.entrySet()) {
            String value = "";
            if (MANUAL_MODE.equals(map.getValue())) {
                value = getResources().getString(R.string.device_function_manual);
            } else if (DUSK_TO_DAWN_MODE.equals(map.getValue())) {
                value = getResources().getString(R.string.device_function_dusk_to_dawn);
            } else if (MOTION_ACTIVATION_MODE.equals(map.getValue())) {
                value = getResources().getString(R.string.device_function_motion_activation);
            } else if (SCHEDULE_MODE.equals(map.getValue())) {
                value = getResources().getString(R.string.device_manager_schedule_mode);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * TreeMap iteration gives the values in ascending key order, which is the order the wheel
     * shows.
     */
    private ArrayList<String> transferLightTimeInfos(TreeMap<Integer, String> modeInfoMap) {
        ArrayList<String> list = new ArrayList<>();
        for (Map.Entry<Integer, String> map : modeInfoMap.entrySet()) {
            String value = map.getValue();
            list.add(value);
        }
        return list;
    }

    @Override
    public void goLightSchedule(LightTimeSectionInfo timeSectionInfo, String deviceSn) {
        Intent intent = new Intent();
        intent.setClass(this, ScheduleShowActivity.class);
        intent.putExtra("time", timeSectionInfo);
        intent.putExtra("device", deviceSn);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }
}
