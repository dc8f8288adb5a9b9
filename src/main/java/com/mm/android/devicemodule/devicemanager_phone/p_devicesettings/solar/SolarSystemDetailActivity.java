/*
 * Shows one solar power system in two modes: a real-time panel of readings and status texts, and
 * statistic line charts by day, month or year. Two tab buttons and a pull-to-refresh gesture
 * switch between them. Requests go through the presenter built in initPresenter, and results
 * return through updateSolarRealTimeData and updateSolarStatisticData, which stop the spinner,
 * re-enable the tabs and choose which layout is visible. mIsRealTime decides which request a
 * refresh sends, and mXValues is the x axis both charts share, rebuilt whenever mTimeType changes.
 * The settings screen is opened for a result, so a rename flows back to the title and then to the
 * caller on exit.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.solar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailRealtime;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailStatistic;
import com.mm.android.direct.cctv.devicemanager.constract.SolarSystemDetailConstract;
import com.mm.android.direct.cctv.devicemanager.view.LineChartView;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.SolarSystemDetailPresenterImpl;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SolarSystemDetailActivity<T extends SolarSystemDetailConstract.Presenter> extends
        BaseMvpActivity<T> implements SolarSystemDetailConstract.View, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    // time dimension of the statistic data
    public static final int TIME_DAY = 100;
    public static final int TIME_MONTH = 101;
    public static final int TIME_YEAR = 102;
    /**
     * Stays null until a rename arrives from the settings screen; only then does gotoSolarListView
     * send a result back.
     */
    private String mTitle = null;
    /**
     * Current chart range, one of TIME_DAY, TIME_MONTH or TIME_YEAR; it sets the x axis length in
     * initXValues and the begin point in getBeginPoint.
     */
    private int mTimeType = TIME_DAY;
    /**
     * Range in force before the last pick in the time pop-up; updateSolarStatisticData restores
     * mTimeType from it when the new range returns no data.
     */
    private int mLastTimeType = TIME_DAY;
    /**
     * Created once in initPopWindow, opened from the range selector, and dismissed by
     * onTimeTypeChanged or by a click on its solar_tj_ryn_pop_window view.
     */
    private PopupWindow mSelectTimeDimenPopWindow;
    /**
     * Axis labels shared by both charts: 24 entries 0 to 23 for a day, 1 to the month's last day
     * for a month, and 1 to 12 for a year.
     */
    List<String> mXValues;
    LineChartView mYdlChart;
    LineChartView mFdlChart;
    /**
     * Y values rebuilt from each statistic response and reused when switching back to the
     * statistic tab without a new request.
     */
    List<Float> mYdlValues;
    List<Float> mFdlValues;
    // whether data comes from real time query or statistic query
    boolean mIsRealTime;
    View mFdlChartTitle;
    View mYdlChartTitle;

    // real time data view, left product battery info part
    TextView mIDTv;
    ImageView mIsChargingImg;
    // real time data view, middle battery info part
    ImageView mChargingImg;
    TextView mBatteryPlantTv;
    // real time data view, right solar module info part
    TextView mDqfdglTv;
    TextView mJrzfdlTv;
    TextView mZljfdlTv;
    // real time data view, bottom battery part
    TextView mTyndyTv;
    TextView mTyndlTv;
    TextView mTyngzztTv;
    // real time data view, controller part
    TextView mXdcdyTv;
    TextView mXdcdlTv;
    TextView mXdczdcddlTv;
    TextView mXdcgzztTv;
    TextView mXdcdrzgdyTv;
    TextView mXdcdrzddyTv;
    // real time data view, load part
    TextView mFzdyTv;
    TextView mFzdlTv;
    TextView mFzglTv;
    TextView mFzgzztTv;
    // real time data view, controller part
    TextView mKzqwdTv;
    TextView mKzqgzztTv;

    /**
     * Only one of these two layouts is shown at a time; both update callbacks and the cached path
     * in getData show one and hide the other.
     */
    View mRealTimeLayout;
    View mStatisticLayout;
    View mSelectTimeLayout;
    TextView mRealtimeTv;
    TextView mStatisticTv;
    private TextView mCurrentTime;

    //增加下拉刷新
    private SwipeRefreshLayout mRefreshLayout;

    private ScrollView mScrollView;

    /**
     * True only after a statistic response with data; while false, switching to the statistic tab
     * sends a request instead of redrawing the cached values.
     */
    private boolean mHasStatisticData;

    private TextView mTitleText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on result code 211 for request code 210, the code gotoSetting uses to start
        // the settings screen; any other pair is ignored.
        if (211 == resultCode && 210 == requestCode) {
            String newName = data.getStringExtra("new_solar_name");
            updateSolarItem(newName);
        }
    }

    /**
     * Updates the shown title and keeps the name in mTitle, so gotoSolarListView can hand it back
     * when the screen closes.
     */
    void updateSolarItem(String newName) {
        updateSolarSystemDetailTitle(newName);
        mTitle = newName;
    }

    @Override
    public void onClick(View view) {
        // Routes every click registered in this class by view id; clicks on views with other ids
        // fall through all branches and do nothing.
        int id = view.getId();
        if(id == R.id.title_left_image){
            gotoSolarListView();
        }else if(id == R.id.title_right_image){
            gotoSetting();
        }else if(id == R.id.solar_tj_ryn_pop_window){
            mSelectTimeDimenPopWindow.dismiss();
        }else if(id == R.id.solar_tody || id == R.id.solar_this_month || id == R.id.solar_this_year){
            onTimeTypeChanged(id);
        }else if(id == R.id.solar_tj_nyr){
            mSelectTimeDimenPopWindow.showAsDropDown(mSelectTimeLayout);
        }else if(id == R.id.solar_rt_btn || id == R.id.solar_st_btn){
            // Both tab buttons go to getData, which ignores a tap on the tab already shown.
            getData(id);
        }
    }

    private void gotoSolarListView() {
        // Result 212, carrying the trimmed id text and the new name, is set only after a rename;
        // otherwise the screen finishes without setting a result.
        if (null != mTitle) {
            Intent intent = new Intent();
            intent.putExtra("solar_id", mIDTv.getText().toString().trim());
            intent.putExtra("new_solar_name", mTitle);
            setResult(212, intent);
        }
        finish();
    }

    private void gotoSetting() {
        Intent intent = new Intent();
        // The presenter supplies the item handed to the settings screen; request code 210 is the
        // one onActivityResult checks before applying a rename.
        intent.putExtra("solar_item", mPresenter.getSolarSystemItem());
        intent.setClass(SolarSystemDetailActivity.this, SolarSystemSettingActivity.class);
        startActivityForResult(intent, 210);
    }

    private void onTimeTypeChanged(int id) {
        // when time changed, render the line chart view again
        mSelectTimeDimenPopWindow.dismiss();
        // Saved before mTimeType changes, so a failed response can roll the label, range and x
        // axis back in updateSolarStatisticData.
        mLastTimeType = mTimeType;
        if (R.id.solar_tody == id) {
            mTimeType = TIME_DAY;
            mCurrentTime.setText(R.string.solar_today);
        } else if (R.id.solar_this_month == id) {
            mTimeType = TIME_MONTH;
            mCurrentTime.setText(R.string.solar_this_month);
        } else {
            mTimeType = TIME_YEAR;
            mCurrentTime.setText(R.string.solar_this_year);
        }
        // The x axis is rebuilt before the request, so it matches the new range when the response
        // is drawn; the progress dialog shown next is hidden again in updateSolarStatisticData.
        initXValues();
        showProgressDialog(R.string.common_msg_wait, false);
        mPresenter.doGetSolarStatisticData(mTimeType);
    }

    private void initXValues() {
        // reclaim x value when time type changed
        if (null != mXValues) {
            mXValues.clear();
            if (TIME_DAY == mTimeType) {
                for (long i = 0; i < 24; ++i) {
                    mXValues.add(String.valueOf(i));
                }
            } else if (TIME_MONTH == mTimeType) {
                Calendar a = Calendar.getInstance();
                int days = getCurrentMonthDay();
                LogHelper.d("blue", String.format("current month has %d days", days), null);
                for (long i = 1; i <= days; ++i) {
                    mXValues.add(String.valueOf(i));
                }
            } else {
                for (long i = 1; i <= 12; ++i) {
                    mXValues.add(String.valueOf(i));
                }
            }
        }
    }

    /**
     * Calendar.roll changes only the DATE field without carrying into the month, so rolling day 1
     * back by one wraps to the last day of the same month. Example: in February of a non-leap
     * year, day 1 rolls to 28, giving 28 axis labels.
     */
    public static int getCurrentMonthDay() {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * Handles a tap only when it is on the tab not currently shown. The spinner starts and both
     * tabs are disabled until a response callback re-enables them. mIsRealTime flips at the end,
     * so a pull-to-refresh during the wait asks for the newly chosen mode.
     */
    private void getData(int id) {
        // define UI and request data accroding to button click event
        if ((true == mIsRealTime && R.id.solar_st_btn == id) || (false == mIsRealTime && R.id.solar_rt_btn == id)) {
            // only request when the button of the data not displayed is clicked
            mRefreshLayout.setRefreshing(true);
            mStatisticTv.setClickable(false);
            mRealtimeTv.setClickable(false);
            // mIsRealTime still holds the old mode here, so true means the user is moving to the
            // statistic tab; the tab colours are swapped to mark the new active one.
            if (mIsRealTime) {
                mStatisticTv.setTextColor(getResources().getColor(R.color.color_common_body_main_text));
                mRealtimeTv.setTextColor(getResources().getColor(R.color.color_common_main_text));
                // Without cached statistics a request is sent. With them, the charts are redrawn
                // from mXValues and the cached lists at once, and because no callback will follow,
                // this branch stops the spinner and re-enables the tabs itself.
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
                    mStatisticLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mRealtimeTv.setTextColor(getResources().getColor(R.color.color_common_body_main_text));
                mStatisticTv.setTextColor(getResources().getColor(R.color.color_common_main_text));
                // Real-time data is requested again on every return to that tab; nothing is cached
                // for it.
                mPresenter.doGetSolarRealTimeData();
            }
            mIsRealTime = !mIsRealTime;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_solar_system_detail);
    }

    @Override
    protected void initView() {
        initTitleView();
        initRefreshLayout();
        initScrollView();
        initRealTimeView();
        initStatisticView();
        initButton();
        // Label of the chosen range; onTimeTypeChanged sets it on each pick, and a failed
        // statistic response restores it.
        mCurrentTime = (TextView) findViewById(R.id.solar_tj_ryn_text);
    }

    private void initTitleView(){
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(this);
        ImageView titleRight = (ImageView) findViewById(R.id.title_right_image);
        titleRight.setBackgroundResource(R.drawable.common_nav_setting_n);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_center);
        mTitleText.setText(R.string.solar_list_title);
    }

    private void initRefreshLayout() {
        // This activity is the refresh listener, so a pull gesture calls onRefresh.
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.solar_refresh_layout);
        //setOnRefreshListener: 通过代码方式动态设置下拉刷新的监听器
        mRefreshLayout.setOnRefreshListener(this);
        //setProgressBackgroundColorSchemeResource: 设置下拉进度的背景颜色
        mRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_light);
        //setSize: 设置下拉进度的大小，大小只有两个值：DEFAULT 或者 LARGE,
        // 顾名思义，一个是默认大小，一个是较大的尺寸
        mRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //setColorSchemeResources: 设置下拉刷新进度的颜色，颜色可以有多个，会交替显示
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light);
        //设置手势是否可用
        mRefreshLayout.setEnabled(true);
    }

    private void initScrollView() {
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
    }

    private void initRealTimeView() {
        // Looks up every real-time view once; updateStatusView and updateDataView later only set
        // their text or images.
        mRealTimeLayout= findViewById(R.id.solar_rt);
        // left battery product data
        mIDTv = (TextView) findViewById(R.id.solar_id);
        mIsChargingImg = (ImageView) findViewById(R.id.solar_charge_status);
        // middle battery info part
        mBatteryPlantTv = (TextView) findViewById(R.id.solar_battery);
        mChargingImg = (ImageView) findViewById(R.id.solar_battery_plant);
        // right solar module info part
        mDqfdglTv = (TextView) findViewById(R.id.solar_dqfdgl);
        mJrzfdlTv = (TextView) findViewById(R.id.solar_jrzfdl);
        mZljfdlTv = (TextView) findViewById(R.id.solar_zljfdl);
        // bottom battery part
        mTyndyTv = (TextView) findViewById(R.id.solar_tyn_dy_value);
        mTyndlTv = (TextView) findViewById(R.id.solar_tyn_dl_value);
        mTyngzztTv = (TextView) findViewById(R.id.solar_tyn_gzzt_value);
        // controller part
        mXdcdyTv = (TextView) findViewById(R.id.solar_xdc_dy_value);
        mXdcdlTv = (TextView) findViewById(R.id.solar_xdc_dl_value);
        mXdczdcddlTv = (TextView) findViewById(R.id.solar_xdc_zdcddl_value);
        mXdcgzztTv = (TextView) findViewById(R.id.solar_xdc_xdcgzzt_value);
        mXdcdrzgdyTv = (TextView) findViewById(R.id.solar_xdc_drzgdy_value);
        mXdcdrzddyTv = (TextView) findViewById(R.id.solar_xdc_drzddy_value);
        // load part
        mFzdyTv = (TextView) findViewById(R.id.solar_fz_dy_value);
        mFzdlTv = (TextView) findViewById(R.id.solar_fz_dl_value);
        mFzglTv = (TextView) findViewById(R.id.solar_fz_gl_value);
        mFzgzztTv = (TextView) findViewById(R.id.solar_fz_gzzt_value);
        // controller part
        mKzqwdTv = (TextView) findViewById(R.id.solar_kzq_wd_value);
        mKzqgzztTv = (TextView) findViewById(R.id.solar_kzq_gzzt_value);
    }

    private void initStatisticView() {
        mStatisticLayout = findViewById(R.id.solar_tj);
        // Tapping the range selector opens the pop-up as a drop-down below it.
        mSelectTimeLayout = findViewById(R.id.solar_tj_nyr);
        mSelectTimeLayout.setOnClickListener(this);
        initPopWindow();
        mYdlChartTitle = findViewById(R.id.solar_st_ydl_title);
        mFdlChartTitle = findViewById(R.id.solar_st_fdl_title);
        mYdlChart = (LineChartView) findViewById(R.id.solar_ydl_linechart_view);
        mFdlChart = (LineChartView) findViewById(R.id.solar_fdl_linechart_view);
        // Only this chart gets explicit path colours; the other chart is left as created.
        mFdlChart.setPathColor("#FF1E2C3C", "#FF2590FF");
    }

    private void initPopWindow() {
        // Full-screen pop-up; the transparent background together with setOutsideTouchable lets
        // touches outside its content dismiss it.
        mSelectTimeDimenPopWindow = new SolarPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(getContextInfo()).inflate(R.layout.device_module_solar_day_month_year_pop, null);
        mSelectTimeDimenPopWindow.setContentView(view);
        // set popwindow transparant
        mSelectTimeDimenPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mSelectTimeDimenPopWindow.setOutsideTouchable(true);
        // Clicks on the window's solar_tj_ryn_pop_window view close it; each of the three range
        // entries reaches onTimeTypeChanged through onClick.
        view.findViewById(R.id.solar_tj_ryn_pop_window).setOnClickListener(this);
        view.findViewById(R.id.solar_tody).setOnClickListener(this);
        view.findViewById(R.id.solar_this_month).setOnClickListener(this);
        view.findViewById(R.id.solar_this_year).setOnClickListener(this);
    }

    private void initButton() {
        mRealtimeTv = (TextView) findViewById(R.id.solar_rt_btn);
        mStatisticTv = (TextView) findViewById(R.id.solar_st_btn);
        // The real-time tab starts with the colour getData gives the active tab, matching the
        // real-time mode initData starts in.
        mRealtimeTv.setTextColor(getResources().getColor(R.color.color_common_body_main_text));
        mStatisticTv.setTextColor(getResources().getColor(R.color.color_common_main_text));
        mRealtimeTv.setOnClickListener(this);
        mStatisticTv.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast to the type parameter; the presenter receives this view, so it can call
        // the update methods back.
        mPresenter = (T) new SolarSystemDetailPresenterImpl<>(this);
    }

    @Override
    protected void initData() {
        // Builds the first axis here because initXValues skips a null list; mTimeType is still
        // TIME_DAY, so the list becomes 24 labels, "0" to "23".
        mXValues = new ArrayList<>();
        // create discrete x value list
        if (TIME_DAY == mTimeType) {
            for (long i = 0; i < 24; ++i) {
                mXValues.add(String.valueOf(i));
            }
        } else if (TIME_MONTH == mTimeType) {
            Calendar a = Calendar.getInstance();
            int days = getCurrentMonthDay();
            LogHelper.d("blue", String.format("current month has %d days", days), null);
            for (long i = 1; i <= days; ++i) {
                mXValues.add(String.valueOf(i));
            }
        } else {
            for (long i = 1; i <= 12; ++i) {
                mXValues.add(String.valueOf(i));
            }
        }

        mFdlValues = new ArrayList<>();
        mYdlValues = new ArrayList<>();
        // Starts in real-time mode; the intent is handed to the presenter before the first
        // real-time request below is sent.
        mIsRealTime = true;
        // remember to dispatch intent data here!
        mPresenter.dispatchIntentData(getIntent());

        mHasStatisticData = false;
        // Content stays hidden until the first real-time response makes the scroll view visible.
        mScrollView.setVisibility(View.GONE);
        mStatisticLayout.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(true);
        mPresenter.doGetSolarRealTimeData();
    }

    @Override
    public void onRefresh() {
        // A pull reloads whichever mode is selected, using the current range for statistics.
        if (mIsRealTime) {
            mPresenter.doGetSolarRealTimeData();
        } else {
            mPresenter.doGetSolarStatisticData(mTimeType);
        }
    }

    @Override
    public void updateSolarRealTimeData(SolarSystemDetailRealtime data) {

        // The tabs are re-enabled and the real-time layout shown whatever the outcome; on null
        // data the old readings stay on screen and a toast reports the failure.
        mRefreshLayout.setRefreshing(false);
        mStatisticTv.setClickable(true);
        mRealtimeTv.setClickable(true);
        if (null != data) {
            LogHelper.i("blue", "received valid data, update view", null);
            mIDTv.setText(String.valueOf(data.getmID()));
            // The charging icon's visibility depends on one integer field compared against two
            // values; any other value shows it.
            if (data.getIntValue("20132001") == 0 ||
                    data.getIntValue("20132001") == 7) {
                mIsChargingImg.setVisibility(View.GONE);
            }else {
                mIsChargingImg.setVisibility(View.VISIBLE);
            }
            updateStatusView(data);
            updateDataView(data);
        } else {
            showToastInfo(R.string.cloud_device_list_refresh_fail_toast);
        }
        mScrollView.setVisibility(View.VISIBLE);
        mRealTimeLayout.setVisibility(View.VISIBLE);
        mStatisticLayout.setVisibility(View.GONE);
    }

    private void updateStatusView(SolarSystemDetailRealtime data) {
        //电池控制器工作状态
        int tyn = data.getIntValue("20124001");
        // Each of the four status codes maps to a fixed string, and any value outside its listed
        // cases shows the Solar_UnkownError text. Example: 9 here falls to the default branch.
        switch (tyn) {
            case 0:
                mTyngzztTv.setText(R.string.Solar_Normal);
                break;
            case 1:
                mTyngzztTv.setText(R.string.Solar_Not_connected);
                break;
            case 2:
                mTyngzztTv.setText(R.string.Solar_Overcurrent);
                break;
            case 3:
                mTyngzztTv.setText(R.string.Solar_Charging_MOSFET_short_circuit);
                break;
            case 4:
                mTyngzztTv.setText(R.string.Solar_Anti_reverse_MOSFET_short_circuit);
                break;
            case 5:
                mTyngzztTv.setText(R.string.Solar_Input_voltage_error);
                break;
            case 6:
                mTyngzztTv.setText(R.string.Solar_Over_power);
                break;
            case 7:
                mTyngzztTv.setText(R.string.Solar_OverVoltage);
                break;
            case 8:
                mTyngzztTv.setText(R.string.Solar_Reverse);
                break;
            default:
                mTyngzztTv.setText(R.string.Solar_UnkownError);
                break;
        }
        //蓄电池工作状态
        int xdc = data.getIntValue("20133001");
        // Same pattern as above: codes 0 to 5 have their own texts, and any other value shows the
        // unknown-error string.
        switch (xdc) {
            case 0:
                mXdcgzztTv.setText(R.string.Solar_Normal);
                break;
            case 1:
                mXdcgzztTv.setText(R.string.Solar_Battery_Low_voltage_warning);
                break;
            case 2:
                mXdcgzztTv.setText(R.string.Solar_Battery_Overvoltage);
                break;
            case 3:
                mXdcgzztTv.setText(R.string.Solar_Battery_Overdischarge);
                break;
            case 4:
                mXdcgzztTv.setText(R.string.Solar_Battery_Low_temp);
                break;
            case 5:
                mXdcgzztTv.setText(R.string.Solar_Battery_Over_temp);
                break;
            default:
                mXdcgzztTv.setText(R.string.Solar_UnkownError);
                break;
        }
        //负载状态
        int fz = data.getIntValue("20137001");
        // Codes 0 to 5 have load texts; any other value shows the unknown-error string.
        switch (fz) {
            case 0:
                mFzgzztTv.setText(R.string.Solar_Load_On);
                break;
            case 1:
                mFzgzztTv.setText(R.string.Solar_Load_Off);
                break;
            case 2:
                mFzgzztTv.setText(R.string.Solar_Load_Load_MOSFET_short_circuit);
                break;
            case 3:
                mFzgzztTv.setText(R.string.Solar_Load_OverLoad);
                break;
            case 4:
                mFzgzztTv.setText(R.string.Solar_Load_Over_voltage);
                break;
            case 5:
                mFzgzztTv.setText(R.string.Solar_Load_Short_circuit);
                break;
            default:
                mFzgzztTv.setText(R.string.Solar_UnkownError);
                break;
        }
        //控制器工作状态
        int kzq = data.getIntValue("20140001");
        // Only codes 0 to 2 have controller texts; any other value shows the unknown-error string.
        switch (kzq) {
            case 0:
                mKzqgzztTv.setText(R.string.Solar_Normal);
                break;
            case 1:
                mKzqgzztTv.setText(R.string.Solar_Controller_Rated_voltage_error);
                break;
            case 2:
                mKzqgzztTv.setText(R.string.Solar_Controller_Device_over_temp);
                break;
            default:
                mKzqgzztTv.setText(R.string.Solar_UnkownError);
                break;
        }
    }

    private void updateDataView(SolarSystemDetailRealtime data) {
        // The percentage text is capped at 100, but the battery image gets the raw value. Example:
        // 120 shows "100%" and still picks the top image, as does every value from 95 up, while -5
        // shows "-5%" with the base image.
        mBatteryPlantTv.setText(String.valueOf(data.getIntValue("20131001") <= 100 ?
                data.getIntValue("20131001") : 100) + "%");//电池电量
        setBatteryImgSrc(data.getIntValue("20131001"));
        // Measured values are concatenated as returned, with a fixed unit suffix; no rounding or
        // formatting is applied here.
        mDqfdglTv.setText(data.getRealtimeData("20123001") + " W");//当前发电功率
        mJrzfdlTv.setText(data.getRealtimeData("20125001") + " kWh");//今日总发电量
        mZljfdlTv.setText(data.getRealtimeData("20128001") + " kWh");//累计发电量
        /*******************************电池******************************************/
        mTyndyTv.setText(String.valueOf(data.getRealtimeData("20122001")) + " V");//电池电压
        mTyndlTv.setText(String.valueOf(data.getRealtimeData("20121001")) + " A");//电池电流
        /*******************************控制器******************************************/
        mXdcdyTv.setText(String.valueOf(data.getRealtimeData("20107001")) + " V");//蓄电池电压
        mXdcdlTv.setText(String.valueOf(data.getRealtimeData("20106001")) + " A");//蓄电池电流
        mXdczdcddlTv.setText(String.valueOf(data.getRealtimeData("20141001")) + " A");//蓄电池最大放电电流
        mXdcdrzgdyTv.setText(String.valueOf(data.getRealtimeData("20129001")) + " V");//蓄电池输入最高电压
        mXdcdrzddyTv.setText(String.valueOf(data.getRealtimeData("20130001")) + " V");//蓄电池输入最低电压
        /******************************负载******************************************/
        mFzdyTv.setText(String.valueOf(data.getRealtimeData("20134001")) + " V");//负载电压
        mFzdlTv.setText(String.valueOf(data.getRealtimeData("20135001")) + " A");//负载电流
        mFzglTv.setText(String.valueOf(data.getRealtimeData("20136001")) + " W");//负载功率
        /******************************控制器******************************************/
        mKzqwdTv.setText(String.valueOf(data.getRealtimeData("20105001")) + " ℃");
    }

    @Override
    public void updateSolarStatisticData(SolarSystemDetailStatistic data) {
        // Runs for both successful and failed requests. It stops the spinner and the progress
        // dialog, re-enables the tabs, and clears the cache flag until new data is stored.
        mRefreshLayout.setRefreshing(false);
        hideProgressDialog();
        mStatisticTv.setClickable(true);
        mRealtimeTv.setClickable(true);
        // update line charts with the data obtained
        mFdlChart.setXValues(mXValues);
        mYdlChart.setXValues(mXValues);
        mFdlValues.clear();
        mYdlValues.clear();
        mHasStatisticData = false;
        if (null != data) {
            // Y values are taken in the map's iteration order, one per entry, and the keys are
            // ignored, so entry order and count decide which x label each value lines up with.
            for (Map.Entry<Long, Float> entry : data.getmFdlData().entrySet()) {
                mFdlValues.add(entry.getValue());
            }
            for (Map.Entry<Long, Float> entry : data.getmYdlData().entrySet()) {
                mYdlValues.add(entry.getValue());
            }
            mFdlChart.setYValues(mFdlValues);
            mYdlChart.setYValues(mYdlValues);
            // Both charts are redrawn from the same begin point, read from the current clock for
            // the current range.
            mFdlChart.updateView(getBeginPoint());
            mYdlChart.updateView(getBeginPoint());
            mHasStatisticData = true;
        } else {
            // On failure the label, mTimeType and the x axis roll back to the previous range, and
            // null y values are passed to both charts.
            if (TIME_DAY == mLastTimeType) {
                mCurrentTime.setText(R.string.solar_today);
            } else if (TIME_MONTH == mLastTimeType) {
                mCurrentTime.setText(R.string.solar_this_month);
            } else {
                mCurrentTime.setText(R.string.solar_this_year);
            }
            mTimeType = mLastTimeType;
            initXValues();
            // notify user that update failed
            showToastInfo(R.string.cloud_device_list_refresh_fail_toast);
            // show sign that no data is available
            mFdlChart.setYValues(null);
            mYdlChart.setYValues(null);
        }

        LogHelper.i("blue", "update solar statistic data", null);
        // The statistic layout becomes visible whatever the outcome; only the chart titles depend
        // on whether data arrived.
        mScrollView.setVisibility(View.VISIBLE);
        mRealTimeLayout.setVisibility(View.GONE);
        mStatisticLayout.setVisibility(View.VISIBLE);
        // Chart titles are hidden on failure and shown again on success.
        if (null == data) {
            mFdlChartTitle.setVisibility(View.GONE);
            mYdlChartTitle.setVisibility(View.GONE);
        } else {
            mFdlChartTitle.setVisibility(View.VISIBLE);
            mYdlChartTitle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads the current clock: hour 0 to 23 for a day, day of month 1 to 31 for a month, and
     * Calendar.MONTH 0 to 11 for a year. Example: at 14:30 on day 9 of the third month, day mode
     * gives 14, month mode 9 and year mode 2.
     */
    private int getBeginPoint() {
        int ret;
        Calendar c = Calendar.getInstance();
        if (TIME_DAY == mTimeType) {
            ret = c.get(Calendar.HOUR_OF_DAY);
        } else if (TIME_MONTH == mTimeType) {
            ret = c.get(Calendar.DAY_OF_MONTH);
        } else {
            // taken into account that month is start from 0
            ret = c.get(Calendar.MONTH);
        }
        LogHelper.d("blue", "begin point return: " + ret, null);
        return ret;
    }

    @Override
    public void updateSolarSystemDetailTitle(String title) {
        mTitleText.setText(title);
    }

    /**
     * Maps a battery level to one of eleven drawables: 0 or less uses the base image, 1 to 14 uses
     * h1, then one step per ten points from 15, and 95 or more uses h11. Example: 50 falls in 45
     * to 55 and picks h5.
     */
    private void setBatteryImgSrc(int data) {
        if (data <= 0) {
            mChargingImg.setBackgroundResource(R.drawable.devicemanager_solarenergy_battery_bg);
        } else if (data > 0 && data < 15) {
            mChargingImg.setBackgroundResource(R.drawable.devicemanager_solarenergy_battery_bg_h1);
        } else if (15 <= data && data < 25) {
            mChargingImg.setBackgroundResource(R.drawable.devicemanager_solarenergy_battery_bg_h2);
        } else if (25 <= data && data < 35) {
            mChargingImg.setBackgroundResource(R.drawable.devicemanager_solarenergy_battery_bg_h3);
        } else if (35 <= data && data < 45) {
            mChargingImg.setBackgroundResource(R.drawable.devicemanager_solarenergy_battery_bg_h4);
        } else if (45 <= data && data < 55) {
            mChargingImg.setBackgroundResource(R.drawable.devicemanager_solarenergy_battery_bg_h5);
        } else if (55 <= data && data < 65) {
            mChargingImg.setBackgroundResource(R.drawable.devicemanager_solarenergy_battery_bg_h6);
        } else if (65 <= data && data < 75) {
            mChargingImg.setBackgroundResource(R.drawable.devicemanager_solarenergy_battery_bg_h7);
        } else if (75 <= data && data < 85) {
            mChargingImg.setBackgroundResource(R.drawable.devicemanager_solarenergy_battery_bg_h8);
        } else if (85 <= data && data < 95) {
            mChargingImg.setBackgroundResource(R.drawable.devicemanager_solarenergy_battery_bg_h9);
        } else {
            mChargingImg.setBackgroundResource(R.drawable.devicemanager_solarenergy_battery_bg_h11);
        }
    }

    /*********************************
     * use only for test
     ********************************************************************************************************************************/

    private int getRandomValue(int min, int max) {
        // Returns a value from min up to but not including max; Random.nextInt throws
        // IllegalArgumentException when max is not greater than min.
        return new Random().nextInt(max - min) + min;
    }

    /**
     * Returns a value from 0 up to but not including 1, from a new Random on each call.
     */
    private float getRandomFloat() {
        return (float) new Random().nextFloat();
    }

/**********************************************************  use only for test ********************************************************************************************************************************/

}
