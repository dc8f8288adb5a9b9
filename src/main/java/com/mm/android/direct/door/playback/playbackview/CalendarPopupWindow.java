/*
 * Popup window with a calendar and Confirm/Cancel buttons for picking a day. The caller seeds it
 * with setSelectedDate. Each day tap then rewrites the year, month and day of that held Date in
 * place and keeps its time of day. Confirm hands that same Date object to the listener. Only
 * Cancel dismisses the window here, so closing after Confirm is left to the listener.
 */
package com.mm.android.direct.door.playback.playbackview;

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

public class CalendarPopupWindow extends PopupWindow implements View.OnClickListener,
        ExtendedCalendarView.OnDayClickListener {

    public interface onStatueChanedListener {
        public void onCalendarConform(Date date);
    }

    private View mCancelBtn;

    private View mConformBtn;

    private Date mSelectedDate;

    private ExtendedCalendarView mCalendarView;

    private onStatueChanedListener mListener;

    /**
     * Width and height come from the arguments, because the layout is inflated without a parent
     * and its root layout params are not applied.
     */
    public CalendarPopupWindow(Context context, int width, int height) {
        super();
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.calendar_pop_layout, null);
        setWidth(width);
        setHeight(height);
        setOutsideTouchable(false);
        initViewElement(view);
        setContentView(view);
    }

    private void initViewElement(View view) {
        mCalendarView = (ExtendedCalendarView) view.findViewById(R.id.calendar);
        mCalendarView.setOnDayClickListener(this);

        mConformBtn = view.findViewById(R.id.conform);
        mConformBtn.setOnClickListener(this);
        mCancelBtn = view.findViewById(R.id.cancel);
        mCancelBtn.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    public void setSelectedDate(Date date) {
        mSelectedDate = TimeUtils.clonDate(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.conform:
                if (null != mListener) {
                    // Passes null if setSelectedDate was never called. The window stays open after
                    // this call.
                    mListener.onCalendarConform(mSelectedDate);
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day) {
        // Date years count from 1900, so the calendar year is reduced by 1900 before setYear.
        // setSelectedDate must have run before any tap, because these calls write into
        // mSelectedDate.
        mSelectedDate.setYear(day.getYear() - 1900);
        mSelectedDate.setMonth(day.getMonth());
        mSelectedDate.setDate(day.getDay());
    }

    /**
     * The listener is optional. Without one, Confirm does nothing.
     */
    public void setOnStatueChangeListener(onStatueChanedListener listener) {
        this.mListener = listener;
    }
}
