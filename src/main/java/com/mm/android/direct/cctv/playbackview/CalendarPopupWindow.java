/*
 * Popup that lets the user pick a day on a calendar view and confirm it. A caller first seeds it
 * with setSelectedDate, which stores the TimeUtils.clonDate result and marks that day on the
 * calendar. Each later day click rewrites the stored date's year, month and day in place and
 * leaves its time of day alone. Confirm hands the stored date to the registered listener without
 * dismissing the window, while cancel dismisses it without notifying anyone.
 */
package com.mm.android.direct.cctv.playbackview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.widget.extendedcalendarview.Day;
import com.mm.android.direct.commonmodule.widget.extendedcalendarview.ExtendedCalendarView;
import com.mm.logic.utility.TimeUtils;

import java.util.Date;

public class CalendarPopupWindow extends PopupWindow
    implements View.OnClickListener, ExtendedCalendarView.OnDayClickListener {
    private ExtendedCalendarView mCalendarView;
    private View mCancelBtn;
    private View mConformBtn;

    private onStatueChanedListener mListener;

    /**
     * Working date edited by day clicks; it stays null until setSelectedDate runs, so
     * setSelectedDate must be called before a day can be clicked.
     */
    private Date mSelectedDate;

    public CalendarPopupWindow(Context context, int width, int height) {
        super();

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mInflater.inflate(R.layout.calendar_pop_layout, null);
        setWidth(width);
        setHeight(height);
        setOutsideTouchable(false);

        initViewElement(contentView);

        setContentView(contentView);
    }

    private void initViewElement(View contentView){
        mCalendarView = (ExtendedCalendarView) contentView.findViewById(R.id.calendar);
        mCalendarView.setOnDayClickListener(this);

        mConformBtn = contentView.findViewById(R.id.conform);
        mConformBtn.setOnClickListener(this);

        mCancelBtn = contentView.findViewById(R.id.cancel);
        mCancelBtn.setOnClickListener(this);
    }

    public void setSelectedDate(Date date){
        mSelectedDate = TimeUtils.clonDate(date);
        mCalendarView.setSelectedDayByOut(mSelectedDate);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();

        switch (resId) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.conform:
                // Confirm does not dismiss the popup, and with no listener set the click does
                // nothing.
                if (mListener != null) {
                    mListener.onCalendarConform(mSelectedDate);
                }
                break;
        }
    }

    @Override
    public void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day) {
        // Day of month drops to 1 before year and month change so the Date cannot roll over:
        // moving from 31 March to February without this would land on 3 March (2 March in a leap
        // year) before the final setDate.
        mSelectedDate.setDate(1);
        // Date.setYear takes the year minus 1900, so a day in 2024 is stored as 124.
        mSelectedDate.setYear(day.getYear() - 1900);
        mSelectedDate.setMonth(day.getMonth());
        mSelectedDate.setDate(day.getDay());
    }

    public void setOnStatueChangeListener(onStatueChanedListener listener){
        this.mListener = listener;
    }

    /**
     * Receives the stored date object itself, so later day clicks keep changing the same instance
     * the listener got.
     */
    public interface onStatueChanedListener {
        public void onCalendarConform(Date date);
    }
}
