/*
 * Lets the user edit a summer-time start and end, each as a month, day, hour and minute. The
 * "from_time" and "to_time" intent strings are parsed into int fields, which seed two date pickers
 * (year hidden) and two 24-hour time pickers. Every picker change rewrites the matching label as
 * "MM-dd HH:mm". Taps on the from and to rows reach startActivityforResult through the controller,
 * which toggles the two picker panels so at most one is open. The label texts are the single
 * source for getStartTime, getEndTime and the "beginSumTime"/"endSumTime" extras returned on save.
 */
package com.mm.android.direct.cloud.devicemanager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.Clearview.Direct.R;
import com.mm.android.direct.cloud.devicemanager.controller.CloudDeviceSumTimeController;
import com.mm.android.direct.cloud.devicemanager.mInterface.ICloudDeviceSumTimeView;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CloudDeviceSumTimeActivity extends BaseActivity implements ICloudDeviceSumTimeView {
    /**
     * View ids passed to startActivityforResult: 0 toggles the from picker panel and 1 toggles the
     * to panel.
     */
    public static final int TO_LAYOUT = 1;
    public static final int FROM_LAYOUT = 0;
    private DatePicker mFromDatePicker;
    private TimePicker mFromTimePicker;
    private DatePicker mToDatePicker;
    private TimePicker mToTimePicker;
    private TextView tvFromSummerDate;
    private TextView tvToSummerDate;
    /**
     * Raw intent string in "month-day hour:minute" form. It is shown on the label until
     * changeDateTime replaces it with the formatted value.
     */
    private String mFromSummerTime;
    private String mToSummerTime;
    private RelativeLayout fromLayout;
    private RelativeLayout toLayout;
    private CloudDeviceSumTimeController mController;
    /** 开始显示布局 **/
    private boolean fromFlag = true;
    /** 结束显示布局 **/
    private boolean toFlag = true;
    /**
     * Containers holding each date and time picker pair; their visibility is switched in
     * startActivityforResult.
     */
    private LinearLayout ll_fromPicker;
    private LinearLayout ll_toPicker;

    /**
     * Values parsed by splitDateTime. Months stay 1-based as in the input and are turned into
     * 0-based indexes for Date and DatePicker by subtracting 1.
     */
    private int fromDay;
    private int fromHour;
    private int fromMinute;
    private int fromMonth;
    private int toDay;
    private int toHour;
    private int toMinute;
    private int toMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_summer_time);
        super.onCreate(savedInstanceState);
        // initData must run first. It parses the time fields that changeDateTime needs and creates
        // mController, which initUI attaches as a click listener.
        initData();
        initUI();
        setDateTimeLayout();
        changeDateTime();
    }

    private void initData() {
        // A missing extra yields null, and splitDateTime then fails when it dereferences it.
        mFromSummerTime = getIntent().getStringExtra("from_time");
        mToSummerTime = getIntent().getStringExtra("to_time");

        // split time
        splitDateTime(mFromSummerTime, mToSummerTime);
        mController = new CloudDeviceSumTimeController(this, this);
    }

    private void initUI() {
        tvFromSummerDate = (TextView) findViewById(R.id.summer_time_from_date);
        tvToSummerDate = (TextView) findViewById(R.id.summer_time_to_date);
        // Raw strings are shown first; changeDateTime overwrites both labels with the formatted
        // values.
        tvFromSummerDate.setText(mFromSummerTime);
        tvToSummerDate.setText(mToSummerTime);
        ((TextView) findViewById(R.id.title_center))
                .setText(com.mm.logic.R.string.cloud_add_device_summer_time);

        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_back_btn_s);
        // The back and save images both report clicks to the controller, as do the two row layouts
        // below.
        titleLeft.setOnClickListener(mController);

        ImageView titleRight = (ImageView) findViewById(R.id.title_right_image);
        titleRight.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setOnClickListener(mController);

        fromLayout = (RelativeLayout) findViewById(R.id.summer_time_from_layout);
        fromLayout.setOnClickListener(mController);
        toLayout = (RelativeLayout) findViewById(R.id.summer_time_to_layout);
        toLayout.setOnClickListener(mController);
        ll_fromPicker = (LinearLayout) findViewById(R.id.from_date_time_Layout);
        ll_toPicker = (LinearLayout) findViewById(R.id.to_date_time_Layout);

        mFromDatePicker = (DatePicker) findViewById(R.id.from_date_picker);
        mFromTimePicker = (TimePicker) findViewById(R.id.from_time_picker);
        mToDatePicker = (DatePicker) findViewById(R.id.to_date_picker);
        mToTimePicker = (TimePicker) findViewById(R.id.to_time_picker);
    }

    private void changeDateTime() {
        // The year only seeds the pickers. The year spinner is hidden and the output format has no
        // year, so the chosen year never reaches the result.
        final int year = Calendar.getInstance().get(Calendar.YEAR);

        /** 开始选择日期和时间 **/
        final Date curTime = new Date();
        // reset the day first so that changing the month does not roll over
        curTime.setDate(1);
        // Example: "03-31 02:00" gives fromMonth 3, so month index 2, then day 31, hour 2 and
        // minute 0.
        curTime.setMonth(fromMonth - 1);
        curTime.setDate(fromDay);
        // curTime keeps the current year and seconds. A day past the month's length in this year
        // rolls forward, so 02-29 in a non-leap year formats as 03-01.
        curTime.setHours(fromHour);
        curTime.setMinutes(fromMinute);
        // The pattern has no year, which keeps the label in the same shape as the incoming string.
        // Formatting uses the default locale and time zone.
        final SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        String timeString = formatter.format(curTime);
        tvFromSummerDate.setText(timeString);

        // Both listeners mutate the shared curTime. A date change keeps the hour and minute last
        // set by the time picker, and a time change keeps the date.
        mFromDatePicker.init(year, fromMonth - 1, fromDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Example: curTime is 31 March and the user picks 30 April. Calling setMonth(3) on
                // day 31 would roll to 1 May, so the day is reset to 1 first.
                curTime.setDate(1);
                curTime.setMonth(monthOfYear);
                curTime.setDate(dayOfMonth);
                String timeString = formatter.format(curTime);
                tvFromSummerDate.setText(timeString);
            }
        });

        // setIs24HourView(true) has already run in setDateTimeLayout, so the hour is taken as 0 to
        // 23.
        mFromTimePicker.setCurrentHour(fromHour);
        mFromTimePicker.setCurrentMinute(fromMinute);
        mFromTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Only the clock fields change here; the month and day from the date listener stay
                // as they are.
                curTime.setHours(hourOfDay);
                curTime.setMinutes(minute);
                String timeString = formatter.format(curTime);
                tvFromSummerDate.setText(timeString);
            }
        });

        /** 结束选择日期和时间 **/
        final Date curEndTime = new Date();
        curEndTime.setDate(1);
        curEndTime.setMonth(toMonth - 1);
        curEndTime.setDate(toDay);
        curEndTime.setHours(toHour);
        curEndTime.setMinutes(toMinute);
        final SimpleDateFormat endFormatter = new SimpleDateFormat("MM-dd HH:mm");
        String endTimeString = endFormatter.format(curEndTime);
        tvToSummerDate.setText(endTimeString);
        // Mirrors the from picker: month and day changes go into curEndTime and are shown on
        // tvToSummerDate.
        mToDatePicker.init(year, toMonth - 1, toDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                curEndTime.setDate(1);
                curEndTime.setMonth(monthOfYear);
                curEndTime.setDate(dayOfMonth);
                String endTimeString = endFormatter.format(curEndTime);
                tvToSummerDate.setText(endTimeString);
            }
        });

        mToTimePicker.setCurrentHour(toHour);
        mToTimePicker.setCurrentMinute(toMinute);
        mToTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                curEndTime.setHours(hourOfDay);
                curEndTime.setMinutes(minute);
                String endTimeString = endFormatter.format(curEndTime);
                tvToSummerDate.setText(endTimeString);
            }
        });

    }

    /**
     * Runs before changeDateTime in onCreate, so the pickers are in 24-hour mode when the hour
     * values are set.
     */
    private void setDateTimeLayout() {
        hideYear(mFromDatePicker);
        hideYear(mToDatePicker);
        mFromTimePicker.setIs24HourView(true);
        mToTimePicker.setIs24HourView(true);
    }

    /**
     * Each string must have a space between date and time, "-" inside the date and ":" inside the
     * time. Example: "10-27 03:00" splits to ["10-27","03:00"], then to month 10, day 27, hour 3,
     * minute 0. A string without a space throws ArrayIndexOutOfBoundsException. A non-numeric part
     * throws NumberFormatException. Neither is caught.
     */
    private void splitDateTime(String beginStr, String endStr) {
        String[] array = beginStr.split(" ");
        String[] dateArray = array[0].split("-");
        String[] timeArray = array[1].split(":");

        fromMonth = Integer.parseInt(dateArray[0]);
        fromDay = Integer.parseInt(dateArray[1]);
        fromHour = Integer.parseInt(timeArray[0]);
        fromMinute = Integer.parseInt(timeArray[1]);

        // The end string is parsed the same way into the to* fields.
        String[] array1 = endStr.split(" ");
        String[] dateArray1 = array1[0].split("-");
        String[] timeArray1 = array1[1].split(":");
        toMonth = Integer.parseInt(dateArray1[0]);
        toDay = Integer.parseInt(dateArray1[1]);
        toHour = Integer.parseInt(timeArray1[0]);
        toMinute = Integer.parseInt(timeArray1[1]);
    }

    /**
     * 隐藏年份选项
     */
    private void hideYear(DatePicker picker) {
        // On API 21+ the year spinner is found by its system resource id. Older levels read a
        // private DatePicker field by name through reflection.
        Class<?> pickerClass = picker.getClass();
        Field fYear = null;
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // for API 21 and above
                int yearSpinnerId = Resources.getSystem().
                        getIdentifier("year", "id", "android");
                // getIdentifier returns 0 when no such id exists. Then, or if the picker has no
                // such child, fYear stays null and the year stays visible.
                if (yearSpinnerId != 0) {
                    View yearSpinner = picker.findViewById(yearSpinnerId);
                    if (yearSpinner != null) {
                        yearSpinner.setVisibility(View.GONE);
                        return;
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 14) {
                // for API 14--20
                fYear = pickerClass.getDeclaredField("mYearSpinner");
            } else {
                // below API 14
                fYear = pickerClass.getDeclaredField("mYearPicker");
            }
            // fYear is null only when the API 21+ branch could not hide the spinner.
            if (fYear != null) {
                fYear.setAccessible(true);
                ((View) fYear.get(picker)).setVisibility(View.GONE);
            }
        } catch (IllegalAccessException e) {
            // On a reflection failure the stack trace is printed and the picker is left with its
            // year visible.
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    private void resizePicker(FrameLayout layout) {
        List<NumberPicker> npList = findNumberPicker(layout);

        // Every NumberPicker found under the layout gets the same fixed size.
        for (NumberPicker np : npList) {
            resizeNumberPicker(np);
        }
    }

    private void resizeNumberPicker(NumberPicker np) {
        // LayoutParams take raw pixels: a 100 px width and 10 px left and right margins, not
        // scaled by density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        np.setLayoutParams(params);
    }

    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);

                // Direct NumberPicker children are collected into this level's list.
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);

                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        // The first nested LinearLayout that yields any NumberPicker ends the
                        // search. Its list is returned instead of the pickers gathered so far at
                        // this level.
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * @Title: startActivityforResult
     * @Description:弹出时间键盘
     * @see com.mm.android.direct.cloud.devicemanager.mInterface.ICloudDeviceSumTimeView#startActivityforResult(android.content.Context, int)
     */
    @Override
    public void startActivityforResult(Context mContext, int viewId) {
        // A flag value of true means that panel is closed and the next tap opens it. Example: tap
        // from opens it; tap to hides from, opens to and sets fromFlag back to true; tap to again
        // closes it.
        switch (viewId) {
            case FROM_LAYOUT:
                if (fromFlag) {
                    ll_fromPicker.setVisibility(View.VISIBLE);
                    ll_toPicker.setVisibility(View.GONE);
                    fromFlag = false;
                    toFlag = true;
                } else {
                    ll_fromPicker.setVisibility(View.GONE);
                    fromFlag = true;
                }
                break;
            case TO_LAYOUT:
                if (toFlag) {
                    ll_fromPicker.setVisibility(View.GONE);
                    ll_toPicker.setVisibility(View.VISIBLE);
                    toFlag = false;
                    fromFlag = true;
                } else {
                    ll_toPicker.setVisibility(View.GONE);
                    toFlag = true;
                }
                break;

            default:
                break;
        }
    }

    /**
     * @Title: returnSumTime
     * @Description:返回当前时间信息
     * @see com.mm.android.direct.cloud.devicemanager.mInterface.ICloudDeviceSumTimeView#returnSumTime()
     */
    @Override
    public void returnSumTime() {
        Intent data = new Intent();
        // The labels always hold the "MM-dd HH:mm" text from changeDateTime or the listeners, so
        // these extras use that format.
        data.putExtra("beginSumTime", tvFromSummerDate.getText().toString());
        data.putExtra("endSumTime", tvToSummerDate.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * @Title: titleBack
     * @Description:标题栏返回事件
     * @see com.mm.android.direct.cloud.devicemanager.mInterface.ICloudDeviceSumTimeView#titleBack()
     */
    @Override
    public void titleBack() {
        // No result is set, so the caller receives RESULT_CANCELED and no times.
        finish();
    }

    @Override
    public String getStartTime() {
        // Reads the same label that returnSumTime sends back.
        return tvFromSummerDate.getText().toString();
    }

    @Override
    public String getEndTime() {
        return tvToSummerDate.getText().toString();
    }

    @Override
    public void showToastInfoByView(String info, int errorCode) {
        // Delegates to BaseActivity.showToast.
        showToast(info, errorCode);
    }
}
