/*
 * Backs the summer-time start and end picker screen. dispatchIntentData receives both times as
 * "MM-dd HH:mm" strings and splits them into month, day, hour and minute fields. changeDateTime
 * turns those fields back into dates for the labels and pickers, changeLayout toggles which of the
 * two pickers is open, and save checks the window before the view returns it.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;

import com.mm.android.deviceaddbase.constract.TimeZoneSumTimeConstract;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.logic.utility.TimeUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeZoneSumTimePresenter<T extends TimeZoneSumTimeConstract.View> extends BasePresenter<T>
        implements TimeZoneSumTimeConstract.Presenter {
    public static final int FROM_LAYOUT = 0;
    public static final int TO_LAYOUT = 1;

    /**
     * True means the next tap on that row opens its picker.
     */
    private boolean fromFlag = true;
    private boolean toFlag = true;

    // 日期时间
    private int fromMonth, fromDay, fromHour, fromMinute;
    private int toMonth, toDay, toHour, toMinute;

    private String mFromSummerTime;
    private String mToSummerTime;

    public TimeZoneSumTimePresenter(T mView) {
        super(mView);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            mFromSummerTime = intent.getStringExtra("from_time");
            mToSummerTime = intent.getStringExtra("to_time");
            // Both extras must be present in "MM-dd HH:mm" form, or the parsing throws. For
            // example, "03-01 00:00" gives month 3, day 1, hour 0 and minute 0.
            splitDateTime(mFromSummerTime,mToSummerTime);
            mView.get().setFromSumTime(mFromSummerTime);
            mView.get().setToSumTime(mToSummerTime);
        }
    }

    private void splitDateTime(String beginStr, String endStr) {
        String[] array = beginStr.split(" ");
        String[] dateArray = array[0].split("-");
        String[] timeArray = array[1].split(":");
        fromMonth = Integer.parseInt(dateArray[0]);
        fromDay = Integer.parseInt(dateArray[1]);
        fromHour = Integer.parseInt(timeArray[0]);
        fromMinute = Integer.parseInt(timeArray[1]);

        String[] endArray = endStr.split(" ");
        String[] endDateArray = endArray[0].split("-");
        String[] endTimeArray = endArray[1].split(":");
        toMonth = Integer.parseInt(endDateArray[0]);
        toDay = Integer.parseInt(endDateArray[1]);
        toHour = Integer.parseInt(endTimeArray[0]);
        toMinute = Integer.parseInt(endTimeArray[1]);
    }

    @Override
    public void hideYear(DatePicker mDatePicker) {
        Class<?> pickerClass = mDatePicker.getClass();
        Field fYear = null;
        try {
            // From API 21 the year spinner is found by its system resource id, hidden, and the
            // method returns early. Older versions reach a private field by reflection, and that
            // field's name differs before API 14. On API 21 and up, if the id or view is missing,
            // nothing is hidden.
            if (Build.VERSION.SDK_INT >= 21) {
                int yearSpinnerId = Resources.getSystem().getIdentifier("year", "id", "android");
                if (yearSpinnerId != 0) {
                    View yearSpinner = mDatePicker.findViewById(yearSpinnerId);
                    if (yearSpinner != null) {
                        yearSpinner.setVisibility(View.GONE);
                        return;
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 14) {
                fYear = pickerClass.getDeclaredField("mYearSpinner");
            } else {
                fYear = pickerClass.getDeclaredField("mYearPicker");
            }
            if (fYear != null) {
                fYear.setAccessible(true);
                View mYear = (View) fYear.get(mDatePicker);
                mYear.setVisibility(View.GONE);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeDateTime() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Date curTime = new Date();
        // Setting day 1 before the month stops the month from rolling over. On the 31st,
        // setMonth(1) for February would otherwise land in March. The year stays the current one.
        curTime.setDate(1);
        curTime.setMonth(fromMonth - 1);
        curTime.setDate(fromDay);
        curTime.setHours(fromHour);
        curTime.setMinutes(fromMinute);
        // The pattern drops seconds, so the current seconds left in the Date never show.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        String mTimeString = formatter.format(curTime);
        mView.get().setFromSumTime(mTimeString);
        mView.get().setFromDatePicker(formatter, curTime, currentYear, fromMonth, fromDay, fromHour, fromMinute);

        Date curEndTime = new Date();
        curEndTime.setDate(1);
        curEndTime.setMonth(toMonth - 1);
        curEndTime.setDate(toDay);
        curEndTime.setHours(toHour);
        curEndTime.setMinutes(toMinute);
        SimpleDateFormat endFormatter = new SimpleDateFormat("MM-dd HH:mm");
        String mEndTimeString = endFormatter.format(curEndTime);
        mView.get().setToSumTime(mEndTimeString);
        mView.get().setToDatePicker(endFormatter, curEndTime, currentYear, toMonth, toDay, toHour, toMinute);
    }

    @Override
    public void save(String beginSumTime, String endSumTime) {
        // On failure, onCheckSumTimeRules has already shown the rule message, so save simply stays
        // on the screen.
        boolean isValid = onCheckSumTimeRules(beginSumTime, endSumTime);
        if (isValid) {
            mView.get().returnSumTime();
        }
    }

    @Override
    public void changeLayout(int typeStyle) {
        // Opening one picker closes the other and resets the other's flag. So after a FROM tap and
        // then a TO tap, the next FROM tap opens FROM again instead of closing it. A second tap on
        // the same row closes its picker.
        if (typeStyle == FROM_LAYOUT) {
            if (fromFlag) {
                mView.get().setFromPickerVisible(View.VISIBLE);
                mView.get().setToPickerVisible(View.GONE);
                fromFlag = false;
                toFlag = true;
            } else {
                mView.get().setFromPickerVisible(View.GONE);
                fromFlag = true;
            }
        } else if (typeStyle == TO_LAYOUT) {
            if (toFlag) {
                mView.get().setFromPickerVisible(View.GONE);
                mView.get().setToPickerVisible(View.VISIBLE);
                toFlag = false;
                fromFlag = true;
            } else {
                mView.get().setToPickerVisible(View.GONE);
                toFlag = true;
            }
        }
    }

    private boolean onCheckSumTimeRules(String beginSumTime, String endSumTime) {
        long fromUnixTime = TimeUtils.changeDateToUnix(beginSumTime);
        long toUnixTime = TimeUtils.changeDateToUnix(endSumTime);
        boolean isValid = true;
        // Start and end must be more than 3,600,000 apart in the units TimeUtils.changeDateToUnix
        // returns. Because the difference is absolute, either order is accepted.
        if (Math.abs(toUnixTime - fromUnixTime) <= 60 * 60 * 1000) {
            mView.get().showToastInfo(R.string.cloud_add_device_settings_summertime_rule, 0);
            isValid = false;
        }

        return isValid;
    }
}
