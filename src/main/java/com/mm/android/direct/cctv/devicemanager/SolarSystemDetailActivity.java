/*
 * Shows one solar power system in two modes: a realtime page of readings and status texts, and a
 * statistic page with two line charts over a day, month or year. Requests go to the presenter
 * through doGetSolarRealTimeData and doGetSolarStatisticData, and answers come back through
 * updateSolarRealTimeData and updateSolarStatisticData. Each answer stops the refresh spinner,
 * re-enables the mode buttons and swaps which layout is visible. The fields mIsRealTime, mTimeType
 * and the x-label list mXValues are shared state: button clicks, pull-to-refresh and the time
 * popup all read them to choose the next request. initData starts in realtime mode, and a rename
 * made on the settings page is passed back to the caller when the user goes back.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.constract.SolarSystemDetailConstract;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailRealtime;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailStatistic;
import com.mm.android.direct.cctv.devicemanager.presenter.SolarSystemDetailPresenterImpl;
import com.mm.android.direct.cctv.devicemanager.view.LineChartView;
import com.mm.android.direct.cctv.devicemanager.view.SolarPopupWindow;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The activity is its own click and pull-to-refresh listener, so onClick and onRefresh receive
 * every event that initView and initPopWindow wire up.
 */
public class SolarSystemDetailActivity<T extends SolarSystemDetailConstract.Presenter>
        extends BaseMvpActivity<T>
        implements SolarSystemDetailConstract.View, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * These are only compared for equality with mTimeType and mLastTimeType. The chosen one is
     * passed to doGetSolarStatisticData and also decides how initXValues and getBeginPoint build
     * the x axis.
     */
    public static final int TIME_DAY = 100;
    public static final int TIME_MONTH = 101;
    public static final int TIME_YEAR = 102;

    /**
     * Stays null until a rename comes back from the settings page. gotoSolarListView treats a
     * non-null value as the sign that a result must be returned.
     */
    private String mTitle = null;
    /**
     * Starts at TIME_DAY, so the first statistic load uses a 24-hour axis.
     */
    private int mTimeType = TIME_DAY;
    /**
     * Time type of the last statistic response that loaded, or the one in effect before the last
     * change in onTimeTypeChanged. It is read only when a statistic response fails.
     */
    private int mLastTimeType = TIME_DAY;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 210, the one gotoSetting starts, together with result 211 is handled. Any
        // other result leaves the title as it is.
        if (resultCode == 211 && 210 == requestCode) {
            String newName = data.getStringExtra("new_solar_name");
            updateSolarItem(newName);
        }
    }
    /**
     * Shows the new name in the title bar and keeps it in mTitle, so leaving through the back
     * button reports the rename.
     */
    void updateSolarItem(String newName ){

        updateSolarSystemDetailTitle(newName);
        mTitle = newName;
    }

    @Override
    public void onClick(View v) {
        // One switch handles every view this activity listens to, including the popup's children,
        // which initPopWindow wires to this same listener.
        int i = v.getId();
        if (i == R.id.title_left_image) {
            gotoSolarListView();

        } else if (i == R.id.title_right_image) {
            gotoSetting();

        } else if (i == R.id.solar_tj_ryn_pop_window) {
            // The popup's full-screen root catches taps outside the three choices, so tapping
            // anywhere else in it closes the popup without changing the time type.
            mSelectTimeDimenPopWindow.dismiss();

        } else if (i == R.id.solar_tody || i == R.id.solar_this_month || i == R.id.solar_this_year) {
            onTimeTypeChanged(i);

        } else if (i == R.id.solar_tj_nyr) {
            mSelectTimeDimenPopWindow.showAsDropDown(mSelectTimeLayout);

        } else if (i == R.id.solar_rt_btn || i == R.id.solar_st_btn) {
            // Both mode buttons go through getData, which ignores a press on the button of the
            // mode already showing.
            getData(v.getId());

        }
    }

    private void gotoSolarListView() {
            // Result 212, with the id and the new name, is set only after a rename. Otherwise the
            // activity just finishes without setting a result here. The id is read from mIDTv,
            // which updateSolarRealTimeData fills from the realtime data.
            if (mTitle != null){
                Intent intent = new Intent();
                intent.putExtra("solar_id",mIDTv.getText().toString().trim());
                intent.putExtra("new_solar_name",mTitle);
                setResult(212,intent);
            }
            finish();


    }

    /**
     * go to solar device setting page
     */
    private void gotoSetting() {
        Intent intent = new Intent();
        // The settings page gets the item the presenter holds. Its reply comes back through
        // onActivityResult with request code 210.
        intent.putExtra("solar_item",mPresenter.getSolarSystemItem());
        intent.setClass(this, SolarSystemSettingActivity.class);
        startActivityForResult(intent, 210);
    }

    /**
     * refresh time when user chang time range manually
     *
     * @param id sub time dimension: day, month or year
     */
    private void onTimeTypeChanged(int id) {
        mSelectTimeDimenPopWindow.dismiss();
        // Saves the old type before changing it, so updateSolarStatisticData can restore the
        // label, type and axis if this request fails.
        mLastTimeType = mTimeType;
        if (R.id.solar_tody == id) {
            mTimeType = TIME_DAY;
            mCurrentTime.setText(com.mm.logic.R.string.solar_today);

        } else if (R.id.solar_this_month == id) {
            mTimeType = TIME_MONTH;
            mCurrentTime.setText(com.mm.logic.R.string.solar_this_month);

        } else {
            mTimeType = TIME_YEAR;
            mCurrentTime.setText(com.mm.logic.R.string.solar_this_year);

        }
        // The axis labels are rebuilt before the request, so a successful answer draws against the
        // new labels straight away.
        initXValues();
        //gray background, wait to get data
        showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
        // The progress dialog shown above is hidden in updateSolarStatisticData on both success
        // and failure.
        mPresenter.doGetSolarStatisticData(mTimeType);
    }

    /**
     * init X value when time changed
     */
    private void initXValues() {
        // Does nothing until initData has created the list. Day gives labels 0 to 23, month gives
        // 1 to the month's last day, and year gives 1 to 12. For example, a 30-day month gives 30
        // labels, "1" to "30".
        if (mXValues != null) {
            mXValues.clear();
            if (TIME_DAY == mTimeType) {
                for (long i = 0; i < 24; i++) {
                    mXValues.add(String.valueOf(i));
                }
            } else if (TIME_MONTH == mTimeType) {
                Calendar.getInstance();
                int monthDay = getCurrentMonthDay();
                LogHelper.d("blue", String.format("current month has %d days", monthDay), null);
                for (long i = 1; i <= monthDay; i++) {
                    mXValues.add(String.valueOf(i));
                }
            } else {
                for (long i = 1; i <= 12; i++) {
                    mXValues.add(String.valueOf(i));
                }
            }
        }
    }

    /**
     * get current month allday
     *
     * @return
     */
    public static int getCurrentMonthDay() {
        // Setting the date to the 1st and then rolling back one day wraps inside the same month
        // rather than moving to the previous month, so the result is the month's last day. In a
        // leap-year February, the roll from 1 lands on 29.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * request data when user click realtime or statistic button
     *
     * @param id
     */
    private void getData(int id) {
        // && binds tighter than ||, so this reads as: statistic pressed while realtime shows, or
        // realtime pressed while statistic shows. A press on the active mode's button does
        // nothing.
        if (mIsRealTime && id == R.id.solar_st_btn || !mIsRealTime && id == R.id.solar_rt_btn) {
            mRefreshLayout.setRefreshing(true);
            // Both buttons stay disabled until a data callback or the cached path below re-enables
            // them. This stops a second switch while a request is pending.
            mStatisticTv.setClickable(false);
            mRealtimeTv.setClickable(false);
            if (mIsRealTime) {
                mStatisticTv.setTextColor(getResources()
                        .getColor(com.mm.logic.R.color.color_common_body_main_text));
                mRealtimeTv.setTextColor(getResources()
                        .getColor(com.mm.logic.R.color.color_common_main_text));
                // Statistic data is fetched only until a load succeeds. After that, switching back
                // reuses the cached axis and values without a request, while a pull-to-refresh or
                // a time change still fetches again.
                if (!mHasStatisticData) {
                    mPresenter.doGetSolarStatisticData(mTimeType);

                } else {
                    mFdlChart.setXValues(mXValues);
                    mFdlChart.setYValues(mFdlValues);
                    mYdlChart.setXValues(mXValues);
                    mYdlChart.setYValues(mYdlValues);
                    mRefreshLayout.setRefreshing(false);
                    mStatisticTv.setClickable(true);
                    mRealtimeTv.setClickable(true);
                    mScrollView.setVisibility(View.VISIBLE);
                    mRealTimeLayout.setVisibility(View.GONE);
                    // The cached branch makes the same layout switch that updateSolarStatisticData
                    // makes, but leaves the progress dialog and the chart titles untouched.
                    mStatisticLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mRealtimeTv.setTextColor(getResources()
                        .getColor(com.mm.logic.R.color.color_common_body_main_text));
                mStatisticTv.setTextColor(getResources()
                        .getColor(com.mm.logic.R.color.color_common_main_text));
                // Realtime data has no cache, so it is fetched on every switch back to realtime.
                mPresenter.doGetSolarRealTimeData();
            }
            // The mode flag flips now, before any response arrives, so onRefresh already targets
            // the mode being switched to.
            mIsRealTime = !mIsRealTime;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.solar_system_detail);
    }

    @Override
    protected void initView() {
        // Order matters here. initStatisticView creates the popup that onClick dismisses, and
        // mCurrentTime, found last, is written by onTimeTypeChanged and by the failure path of
        // updateSolarStatisticData.
        initTitleView();
        initRefreshLayout();
        initScrollView();
        initRealTimeView();
        initStatisticView();
        initButton();
        mCurrentTime = (TextView) findViewById(R.id.solar_tj_ryn_text);
    }

    /**
     * init title view
     */
    private void initTitleView() {
        ImageView left = (ImageView) findViewById(R.id.title_left_image);
        left.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);

        ImageView right = (ImageView) findViewById(R.id.title_right_image);
        right.setBackgroundResource(com.mm.logic.R.drawable.common_nav_setting_n);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);

        mTitleText = (TextView) findViewById(R.id.title_center);
        mTitleText.setText(com.mm.logic.R.string.solar_list_title);
    }

    private void initRefreshLayout() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.solar_refresh_layout);
        // A pull calls onRefresh, which reloads whichever mode mIsRealTime names.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_light);
        mRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        mRefreshLayout.setEnabled(true);

    }

    private void initScrollView() {
        mScrollView = (ScrollView) findViewById(com.mm.logic.R.id.scrollview);
    }

    /**
     * init realtime view, find views
     */
    private void initRealTimeView() {
        // mRealTimeLayout is the container that gets swapped with mStatisticLayout. The other
        // views found here are filled by updateSolarRealTimeData, updateStatusView and
        // updateDataView.
        mRealTimeLayout = findViewById(R.id.solar_rt);

        mIDTv = (TextView) findViewById(R.id.solar_id);
        mIsChargingImg = (ImageView) findViewById(R.id.solar_charge_status);
        mBatteryPlantTv = (TextView) findViewById(R.id.solar_battery);
        mChargingImg = (ImageView) findViewById(R.id.solar_battery_plant);
        mDqfdglTv = (TextView) findViewById(R.id.solar_dqfdgl);
        mJrzfdlTv = (TextView) findViewById(R.id.solar_jrzfdl);
        mZljfdlTv = (TextView) findViewById(R.id.solar_zljfdl);

        mTyndyTv = (TextView) findViewById(R.id.solar_tyn_dy_value);
        mTyndlTv = (TextView) findViewById(R.id.solar_tyn_dl_value);
        mTyngzztTv = (TextView) findViewById(R.id.solar_tyn_gzzt_value);

        mXdcdyTv = (TextView) findViewById(R.id.solar_xdc_dy_value);
        mXdcdlTv = (TextView) findViewById(R.id.solar_xdc_dl_value);
        mXdczdcddlTv = (TextView) findViewById(R.id.solar_xdc_zdcddl_value);
        mXdcgzztTv = (TextView) findViewById(R.id.solar_xdc_xdcgzzt_value);
        mXdcdrzgdyTv = (TextView) findViewById(R.id.solar_xdc_drzgdy_value);
        mXdcdrzddyTv = (TextView) findViewById(R.id.solar_xdc_drzddy_value);

        mFzdyTv = (TextView) findViewById(R.id.solar_fz_dy_value);
        mFzdlTv = (TextView) findViewById(R.id.solar_fz_dl_value);
        mFzglTv = (TextView) findViewById(R.id.solar_fz_gl_value);
        mFzgzztTv = (TextView) findViewById(R.id.solar_fz_gzzt_value);

        mKzqwdTv = (TextView) findViewById(R.id.solar_kzq_wd_value);
        mKzqgzztTv = (TextView) findViewById(R.id.solar_kzq_gzzt_value);

    }

    /**
     * init statistics view, find views
     */
    private void initStatisticView() {
        mStatisticLayout = findViewById(R.id.solar_tj);
        mSelectTimeLayout = findViewById(R.id.solar_tj_nyr);
        mSelectTimeLayout.setOnClickListener(this);
        initPopWindow();
        mYdlChartTitle = findViewById(R.id.solar_st_ydl_title);
        mFdlChartTitle = findViewById(R.id.solar_st_fdl_title);
        mYdlChart = (LineChartView) findViewById(R.id.solar_ydl_linechart_view);
        mFdlChart = (LineChartView) findViewById(R.id.solar_fdl_linechart_view);
        // Only the fdl chart gets these two path colours. The ydl chart keeps its own setting.
        mFdlChart.setPathColor("#FF1E2C3C","#FF2590FF");
    }

    private void initPopWindow() {
        // The popup fills its parent, so its root view covers the screen and catches taps outside
        // the three choices.
        mSelectTimeDimenPopWindow = new SolarPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View selectWindowView = LayoutInflater.from(getContextInfo()).inflate(R.layout.solar_day_month_year_pop, null);
        mSelectTimeDimenPopWindow.setContentView(selectWindowView);
        // A transparent background is set together with outside-touchable, so touches outside the
        // popup can dismiss it.
        mSelectTimeDimenPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mSelectTimeDimenPopWindow.setOutsideTouchable(true);
        selectWindowView.findViewById(R.id.solar_tj_ryn_pop_window).setOnClickListener(this);
        selectWindowView.findViewById(R.id.solar_tody).setOnClickListener(this);
        selectWindowView.findViewById(R.id.solar_this_month).setOnClickListener(this);
        selectWindowView.findViewById(R.id.solar_this_year).setOnClickListener(this);

    }

    private void initButton() {
        mRealtimeTv = (TextView) findViewById(R.id.solar_rt_btn);
        mStatisticTv = (TextView) findViewById(R.id.solar_st_btn);
        // The realtime button starts in the body text colour and the statistic button in the other
        // colour, matching initData's start in realtime mode. getData swaps the two colours on
        // each switch.
        mRealtimeTv.setTextColor(getResources().getColor(com.mm.logic.R.color.color_common_body_main_text));
        mStatisticTv.setTextColor(getResources().getColor(com.mm.logic.R.color.color_common_main_text));
        mRealtimeTv.setOnClickListener(this);
        mStatisticTv.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The cast to T is unchecked. The concrete presenter gets this activity as its view, so it
        // can call the update methods.
        mPresenter = (T) new SolarSystemDetailPresenterImpl(this);
    }

    @Override
    protected void initData() {
        // Needs mPresenter and the views from initView, because it calls the presenter and hides
        // views. mXValues is created here, which is why initXValues skips its work while the list
        // is null. With mTimeType still TIME_DAY, this builds labels 0 to 23.
        mXValues = new ArrayList<>();
        if (TIME_DAY == mTimeType) {
            for (long i = 0; i < 24; i++) {
                mXValues.add(String.valueOf(i));
            }
        } else if (TIME_MONTH == mTimeType) {
            Calendar.getInstance();
            int monthDay = getCurrentMonthDay();
            LogHelper.d("blue", String.format("current month has %d days", monthDay), null);
            for (long i = 1; i <= monthDay; i++) {
                mXValues.add(String.valueOf(i));
            }
        } else {
            for (long i = 1; i <= 12; i++) {
                mXValues.add(String.valueOf(i));
            }
        }
        mFdlValues = new ArrayList<>();
        mYdlValues = new ArrayList<>();
        mIsRealTime = true;
        // dispatchIntentData runs before doGetSolarRealTimeData, so the presenter has the launch
        // intent before the first request is made.
        mPresenter.dispatchIntentData(getIntent());
        mHasStatisticData = false;
        // Nothing is shown until the first realtime callback makes the scroll view and realtime
        // layout visible. The spinner runs in the meantime.
        mScrollView.setVisibility(View.GONE);
        mStatisticLayout.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(true);
        mPresenter.doGetSolarRealTimeData();
    }

    @Override
    public void onRefresh() {
        // mIsRealTime already reflects any switch in progress, because getData flips it before the
        // response arrives.
        if (mIsRealTime) {
            mPresenter.doGetSolarRealTimeData();
        } else {
            mPresenter.doGetSolarStatisticData(mTimeType);
        }
    }

    @Override
    public void updateSolarRealTimeData(SolarSystemDetailRealtime data) {
        // The spinner and buttons are reset on every call, success or not, undoing what getData
        // and initData set.
        mRefreshLayout.setRefreshing(false);
        mStatisticTv.setClickable(true);
        mRealtimeTv.setClickable(true);
        if (data != null) {
            LogHelper.i("blue", "received valid data, update view", null);
            mIDTv.setText(String.valueOf(data.getmID()));
            // The charging image shows unless the value under this key is 0 or 7. The same key is
            // read twice.
            if (0 != data.getIntValue("20132001") &&
                    7 != data.getIntValue("20132001")) {
                mIsChargingImg.setVisibility(View.VISIBLE);

            } else {
                mIsChargingImg.setVisibility(View.GONE);
            }
            updateStatusView(data);
            updateDataView(data);
        } else {
            // On null data only a toast is shown. The views keep whatever values they had, and the
            // layouts below are still switched to realtime.
            showToastInfo(com.mm.logic.R.string.cloud_device_list_refresh_fail_toast);
        }

        mScrollView.setVisibility(View.VISIBLE);
        mRealTimeLayout.setVisibility(View.VISIBLE);
        mStatisticLayout.setVisibility(View.GONE);
    }

    private void updateStatusView(SolarSystemDetailRealtime data) {
        // Each of the four status keys maps known codes to a text, and any code outside a switch's
        // cases shows the unknown-error text. For example, 9 under this first key falls to its
        // default.
        int tyn = data.getIntValue("20124001");
        switch (tyn) {
            case 0: //normal
                mTyngzztTv.setText(com.mm.logic.R.string.Solar_Normal);
                break;
            case 1: //Not connected
                mTyngzztTv.setText(com.mm.logic.R.string.Solar_Not_connected);
                break;
            case 2: //Overcurrent
                mTyngzztTv.setText(com.mm.logic.R.string.Solar_Overcurrent);
                break;
            case 3: //Charging MOSFET short circuit
                mTyngzztTv.setText(com.mm.logic.R.string.Solar_Charging_MOSFET_short_circuit);
                break;
            case 4: //Anti reverse MOSFET short circuit
                mTyngzztTv.setText(com.mm.logic.R.string.Solar_Anti_reverse_MOSFET_short_circuit);
                break;
            case 5: //Input voltage error
                mTyngzztTv.setText(com.mm.logic.R.string.Solar_Input_voltage_error);
                break;
            case 6: //Over power
                mTyngzztTv.setText(com.mm.logic.R.string.Solar_Over_power);
                break;
            case 7: //OverVoltage
                mTyngzztTv.setText(com.mm.logic.R.string.Solar_OverVoltage);
                break;
            case 8: //Reverse
                mTyngzztTv.setText(com.mm.logic.R.string.Solar_Reverse);
                break;
            default: //Unknown error
                mTyngzztTv.setText(com.mm.logic.R.string.Solar_UnkownError);
        }

        int xdc = data.getIntValue("20133001");
        switch (xdc) {
            case 0: //Normal
                mXdcgzztTv.setText(com.mm.logic.R.string.Solar_Normal);
                break;
            case 1: //Battery Low voltage warning
                mXdcgzztTv.setText(com.mm.logic.R.string.Solar_Battery_Low_voltage_warning);
                break;
            case 2: //Battery Overvoltage
                mXdcgzztTv.setText(com.mm.logic.R.string.Solar_Battery_Overvoltage);
                break;
            case 3: //Battery Overdischarge
                mXdcgzztTv.setText(com.mm.logic.R.string.Solar_Battery_Overdischarge);
                break;
            case 4: //Battery Low temp
                mXdcgzztTv.setText(com.mm.logic.R.string.Solar_Battery_Low_temp);
                break;
            case 5: //Battery Over temp
                mXdcgzztTv.setText(com.mm.logic.R.string.Solar_Battery_Over_temp);
                break;
            default: //Unknown error
                mXdcgzztTv.setText(com.mm.logic.R.string.Solar_UnkownError);
                break;
        }
        int fz = data.getIntValue("20137001");
        switch (fz) {
            case 0: //Load On
                mFzgzztTv.setText(com.mm.logic.R.string.Solar_Load_On);
                break;
            case 1: //Load Off
                mFzgzztTv.setText(com.mm.logic.R.string.Solar_Load_Off);
                break;
            case 2: //Load MOSFET short circuit
                mFzgzztTv.setText(com.mm.logic.R.string.Solar_Load_Load_MOSFET_short_circuit);
                break;
            case 3: //Load OverLoad
                mFzgzztTv.setText(com.mm.logic.R.string.Solar_Load_OverLoad);
                break;
            case 4: //Load Over voltage
                mFzgzztTv.setText(com.mm.logic.R.string.Solar_Load_Over_voltage);
                break;
            case 5: //Load Short circuit
                mFzgzztTv.setText(com.mm.logic.R.string.Solar_Load_Short_circuit);
                break;
            default: //UnknownError
                mFzgzztTv.setText(com.mm.logic.R.string.Solar_UnkownError);
                break;
        }
        int kzq = data.getIntValue("20140001");
        switch (kzq) {
            case 0: //Normal
                mKzqgzztTv.setText(com.mm.logic.R.string.Solar_Normal);
                break;
            case 1: //Controller Rated voltage error
                mKzqgzztTv.setText(com.mm.logic.R.string.Solar_Controller_Rated_voltage_error);
                break;
            case 2: //Controller Device over temp
                mKzqgzztTv.setText(com.mm.logic.R.string.Solar_Controller_Device_over_temp);
                break;
            default: //Unknown error
                mKzqgzztTv.setText(com.mm.logic.R.string.Solar_UnkownError);
                break;
        }
    }

    /**
     * fill the value views from the received realtime data
     *
     * @param data
     */
    private void updateDataView(SolarSystemDetailRealtime data) {
        // The text is capped at 100, so 120 displays as "100%". setBatteryImgSrc gets the raw
        // value, but every value from 95 up picks the same full image, so the cap changes nothing
        // there.
        mBatteryPlantTv.setText(String.valueOf(String.valueOf((data.getIntValue("20131001") <= 100 ?
                data.getIntValue("20131001") : 100)) + "%"));
        setBatteryImgSrc(data.getIntValue("20131001"));
        // Each reading is shown as String.valueOf of whatever getRealtimeData returns for its key,
        // followed by a unit. The key decides which view gets which reading.
        mDqfdglTv.setText(String.valueOf(data.getRealtimeData("20123001"))
                + " W");
        mJrzfdlTv.setText(String.valueOf(data.getRealtimeData("20125001"))
                + " kWh");
        mZljfdlTv.setText(String.valueOf(data.getRealtimeData("20128001"))
                + " kWh");
        mTyndyTv.setText(String.valueOf(data.getRealtimeData("20122001"))
                + " V");
        mTyndlTv.setText(String.valueOf(data.getRealtimeData("20121001"))
                + " A");
        mXdcdyTv.setText(String.valueOf(data.getRealtimeData("20107001"))
                + " V");
        mXdcdlTv.setText(String.valueOf(data.getRealtimeData("20106001"))
                + " A");
        mXdczdcddlTv.setText(String.valueOf(data.getRealtimeData("20141001"))
                + " A");
        mXdcdrzgdyTv.setText(String.valueOf(data.getRealtimeData("20129001"))
                + " V");
        mXdcdrzddyTv.setText(String.valueOf(data.getRealtimeData("20130001"))
                + " V");
        mFzdyTv.setText(String.valueOf(data.getRealtimeData("20134001"))
                + " V");
        mFzdlTv.setText(String.valueOf(data.getRealtimeData("20135001"))
                + " A");
        mFzglTv.setText(String.valueOf(data.getRealtimeData("20136001"))
                + " W");
        mKzqwdTv.setText(String.valueOf(data.getRealtimeData("20105001"))
                + " \u2103");

    }


    @Override
    public void updateSolarStatisticData(SolarSystemDetailStatistic data) {
        // Like the realtime callback, this always stops the spinner and re-enables both buttons.
        // It also hides the progress dialog that onTimeTypeChanged shows.
        mRefreshLayout.setRefreshing(false);
        hideProgressDialog();
        mStatisticTv.setClickable(true);
        mRealtimeTv.setClickable(true);
        mFdlChart.setXValues(mXValues);
        mYdlChart.setXValues(mXValues);
        // The cached y lists are emptied before they are refilled, so a failed load leaves them
        // empty rather than holding the previous period's values.
        mFdlValues.clear();
        mYdlValues.clear();
        if (data != null) {
            // The lists get only the map values, in the maps' iteration order. The Long keys are
            // not passed to the charts.
            for (Map.Entry<Long, Float> fdlEntry : data.getmFdlData().entrySet()) {
                mFdlValues.add(fdlEntry.getValue());
            }
            for (Map.Entry<Long, Float> ydlEntry : data.getmYdlData().entrySet()) {
                mYdlValues.add(ydlEntry.getValue());
            }
            mFdlChart.setYValues(mFdlValues);
            mYdlChart.setYValues(mYdlValues);
            // Each chart gets the current hour, day or month from getBeginPoint as its starting
            // point.
            mFdlChart.updateView(getBeginPoint());
            mYdlChart.updateView(getBeginPoint());
            // mLastTimeType catches up here, so a later failure falls back to this successful
            // type.
            mHasStatisticData = true;
            mLastTimeType = mTimeType;
        } else {
            //refresh time dimension
            if (TIME_DAY == mLastTimeType) {
                mCurrentTime.setText(com.mm.logic.R.string.solar_today);

            } else if (TIME_MONTH == mLastTimeType) {
                mCurrentTime.setText(com.mm.logic.R.string.solar_this_month);

            } else {
                mCurrentTime.setText(com.mm.logic.R.string.solar_this_year);

            }
            // On failure the time type goes back to the last one that loaded, so later
            // refreshes ask for it again. The label and x labels are reset to match.
            mTimeType = mLastTimeType;
            initXValues();
            mHasStatisticData = false;
            showToastInfo(com.mm.logic.R.string.cloud_device_list_refresh_fail_toast);
            // On failure both charts get null y values, while the x labels set above stay in
            // place.
            mFdlChart.setYValues(null);
            mYdlChart.setYValues(null);
        }
        LogHelper.i("blue", "update solar statistic data", null);
        // Both outcomes show the statistic layout. Only the chart titles below differ.
        mScrollView.setVisibility(View.VISIBLE);
        mRealTimeLayout.setVisibility(View.GONE);
        mStatisticLayout.setVisibility(View.VISIBLE);
        // Without data the chart titles are hidden. mXValues matches mTimeType.
        if (data == null) {
            mFdlChartTitle.setVisibility(View.GONE);
            mYdlChartTitle.setVisibility(View.GONE);
        } else {
            mFdlChartTitle.setVisibility(View.VISIBLE);
            mYdlChartTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * get point of current day or month or year
     *
     * @return
     */
    private int getBeginPoint() {
        int ret;
        Calendar calendar = Calendar.getInstance();
        // Day gives HOUR_OF_DAY, from 0 to 23, and month gives DATE, starting at 1. Year uses
        // Calendar.MONTH, which counts from 0, so March gives 2.
        if (TIME_DAY == mTimeType) { //day

            ret = calendar.get(Calendar.HOUR_OF_DAY);

        } else if (TIME_MONTH == mTimeType) { //month
            ret = calendar.get(Calendar.DATE);

        } else { //year
            ret = calendar.get(Calendar.MONTH);

        }
        LogHelper.d("blue", "begin point return: " + ret, null);
        return ret;
    }

    @Override
    public void updateSolarSystemDetailTitle(String title) {
        mTitleText.setText(title);
    }

    private void setBatteryImgSrc(int data) {
        // The bands are ten wide around each tens mark, with the lower bound inclusive. For
        // example, 14 gives h1, 15 gives h2, 94 gives h9, and 95 or more gives h11. Zero and
        // negative values give the empty background.
        if (data <= 0) { //0% battery
            mChargingImg.setBackgroundResource(com.mm.logic.R.drawable
                    .devicemanager_solarenergy_battery_bg);
        } else if (data > 0 && data < 15) { //10% battery
            mChargingImg.setBackgroundResource(com.mm.logic.R.drawable
                    .devicemanager_solarenergy_battery_bg_h1);
        } else if (15 <= data && data < 25) { //20% battery
            mChargingImg.setBackgroundResource(com.mm.logic.R.drawable
                    .devicemanager_solarenergy_battery_bg_h2);
        } else if (25 <= data && data < 35) { //30% battery
            mChargingImg.setBackgroundResource(com.mm.logic.R.drawable
                    .devicemanager_solarenergy_battery_bg_h3);
        } else if (35 <= data && data < 45) { //40% battery
            mChargingImg.setBackgroundResource(com.mm.logic.R.drawable
                    .devicemanager_solarenergy_battery_bg_h4);
        } else if (45 <= data && data < 55) { //50% battery
            mChargingImg.setBackgroundResource(com.mm.logic.R.drawable
                    .devicemanager_solarenergy_battery_bg_h5);
        } else if (55 <= data && data < 65) { //60% battery
            mChargingImg.setBackgroundResource(com.mm.logic.R.drawable
                    .devicemanager_solarenergy_battery_bg_h6);
        } else if (65 <= data && data < 75) { //70% battery
            mChargingImg.setBackgroundResource(com.mm.logic.R.drawable
                    .devicemanager_solarenergy_battery_bg_h7);
        } else if (75 <= data && data < 85) { //80% battery
            mChargingImg.setBackgroundResource(com.mm.logic.R.drawable
                    .devicemanager_solarenergy_battery_bg_h8);
        } else if (85 <= data && data < 95) { //90% battery
            mChargingImg.setBackgroundResource(com.mm.logic.R.drawable
                    .devicemanager_solarenergy_battery_bg_h9);
        } else { //100% or more than 100%
            mChargingImg.setBackgroundResource(com.mm.logic.R.drawable
                    .devicemanager_solarenergy_battery_bg_h11);
        }
    }

    private int getRandomValue(int min, int max) {
        // Returns a value from min up to but not including max. Random.nextInt throws
        // IllegalArgumentException when max is not greater than min. A new Random is created on
        // each call.
        return new Random().nextInt(max - min) + min;
    }

    private float getRandomFloat() {
        // Returns a float from 0 inclusive to 1 exclusive, from a new Random created on each call.
        return new Random().nextFloat();
    }

    //view
    private SwipeRefreshLayout mRefreshLayout; //for refresh
    private ScrollView mScrollView;                 //view can scroll
    /**
     * Shared x labels: both charts get this same list, and initData, initXValues and
     * updateSolarStatisticData rebuild it in place to match mTimeType.
     */
    List<String> mXValues;

    //title
    private TextView mTitleText;               //title

    TextView mStatisticTv;                   //statics button
    TextView mRealtimeTv;                    //realtime button
    private TextView mCurrentTime;            //time type: day month year
    ImageView mIsChargingImg;                //images of charging or not
    TextView mBatteryPlantTv;              //text to display battery persent
    ImageView mChargingImg;                  //images of battery plant
    TextView mDqfdglTv;                    //text to display current power
    TextView mJrzfdlTv;                    //text of today power
    TextView mZljfdlTv;                  //text of total power


    //id
    TextView mIDTv;

    //realtime view
    TextView mTyndyTv; //silicon plate voltage
    TextView mTyndlTv; //silicon plate current
    TextView mTyngzztTv; //slicon plate gzzt

    TextView mXdcdyTv; //dc voltage
    TextView mXdcdlTv; //dc current
    TextView mXdcgzztTv; //dc gzzt
    TextView mXdczdcddlTv; //dc max charging or discharging current
    TextView mXdcdrzgdyTv; //dc charging limit voltage
    TextView mXdcdrzddyTv; //dc discharge limit voltage

    TextView mFzdyTv; //load voltage
    TextView mFzdlTv; //load current
    TextView mFzglTv; //load power
    TextView mFzgzztTv; //load gzzt

    TextView mKzqwdTv; //temperature of controller
    TextView mKzqgzztTv; //gzzt of controller
    //statistic view
    private PopupWindow mSelectTimeDimenPopWindow;
    LineChartView mFdlChart; //line chart to display generate power
    LineChartView mYdlChart; //line chart to display charging power
    View mStatisticLayout;
    View mRealTimeLayout;
    /**
     * True only after a successful statistic load. getData uses it to skip the request, and a
     * failed load resets it to false.
     */
    private boolean mHasStatisticData;
    /**
     * Y values kept between mode switches, so getData can hand them back to the charts without a
     * new request.
     */
    List<Float> mFdlValues;
    List<Float> mYdlValues;
    View mYdlChartTitle;
    View mFdlChartTitle;
    /**
     * Tapping this view opens the time popup as a drop-down under it.
     */
    View mSelectTimeLayout;

    /**
     * True while realtime is the selected mode. getData flips it before the response arrives, and
     * onRefresh reads it to pick the request.
     */
    boolean mIsRealTime;

}
