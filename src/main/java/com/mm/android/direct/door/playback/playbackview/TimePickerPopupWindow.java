/*
 * Popup window with a 24-hour TimePicker and Confirm/Cancel buttons for picking an hour and
 * minute. setSelectedDate stores the caller's Date through TimeUtils and moves the picker to its
 * time. After that, each picker change writes the hour and minute into the held Date and keeps its
 * day. Confirm passes that Date object to the listener. Only Cancel dismisses the window.
 */
package com.mm.android.direct.door.playback.playbackview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.Clearview.Direct.R;
import com.mm.logic.utility.TimeUtils;

import java.util.Date;

public class TimePickerPopupWindow extends PopupWindow implements View.OnClickListener,
        TimePicker.OnTimeChangedListener {

    public interface onTimeChanedListener {
        public void onTimePickerConform(Date date);
    }

    private View mCancelBtn;

    private View mConformBtn;

    private Date mSelectedDate;

    private onTimeChanedListener mListener;

    private TimePicker mTimePicker;

    public TimePickerPopupWindow(Context context, int width, int height) {
        super();
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.timepicker_pop_layout, null);
        setWidth(width);
        setHeight(height);
        setOutsideTouchable(false);
        initViewElement(view);
        setContentView(view);
    }

    private void initViewElement(View view) {
        mTimePicker = (TimePicker) view.findViewById(R.id.timepicker);
        mTimePicker.setOnTimeChangedListener(this);
        // In 24-hour mode onTimeChanged gets hourOfDay from 0 to 23, which setHours takes as is.
        mTimePicker.setIs24HourView(true);

        mConformBtn = view.findViewById(R.id.conform);
        mConformBtn.setOnClickListener(this);
        mCancelBtn = view.findViewById(R.id.cancel);
        mCancelBtn.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    public void setSelectedDate(Date date) {
        // Assigned before the picker moves, so any onTimeChanged those calls trigger updates the
        // new Date. date must not be null, because its hours and minutes are read directly.
        mSelectedDate = TimeUtils.clonDate(date);
        mTimePicker.setCurrentHour(date.getHours());
        mTimePicker.setCurrentMinute(date.getMinutes());
    }

    public void setOnStatueChangeListener(onTimeChanedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.conform:
                if (null != mListener) {
                    // Sends null if setSelectedDate was never called. The window stays open.
                    mListener.onTimePickerConform(mSelectedDate);
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Picker changes made before setSelectedDate are dropped, because there is no Date to
        // write into yet.
        if (null != mSelectedDate) {
            mSelectedDate.setHours(hourOfDay);
            mSelectedDate.setMinutes(minute);
        }
    }

}
