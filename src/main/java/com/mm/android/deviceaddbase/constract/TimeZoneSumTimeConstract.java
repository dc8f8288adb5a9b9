/*
 * The contract for editing the summer-time range. The presenter switches layout by summer-time
 * type, hides the year field of an Android DatePicker, saves the from/to strings and recalculates
 * them. The view shows or hides two pickers, fills them, shows both strings and returns.
 */
package com.mm.android.deviceaddbase.constract;

import android.widget.DatePicker;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.text.SimpleDateFormat;
import java.util.Date;

public interface TimeZoneSumTimeConstract {
    interface Presenter extends IBasePresenter{
        void changeLayout(int summerTimeType);

        void hideYear(DatePicker picker);

        void save(String dateTimeFrom, String dateTimeTo);

        void changeDateTime();
    }

    interface View extends IBaseView{
        /**
         * The int is passed straight through as a visibility value.
         */
        void setFromPickerVisible(int visible);

        void setToPickerVisible(int visible);

        /**
         * The Date is passed with the formatter used on it, alongside separate month, week, day,
         * hour and minute ints.
         */
        void setFromDatePicker(SimpleDateFormat sdf, Date date, int month, int week, int day, int hour, int min);

        void setToDatePicker(SimpleDateFormat sdf, Date date, int month, int week, int day, int hour, int min);

        void setFromSumTime(String dateTimeFrom);

        void setToSumTime(String dateTimeTo);

        void returnSumTime();
    }
}
