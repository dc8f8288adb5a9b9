/*
 * Popup with a 24-hour time picker that edits the hour and minute of a stored date and hands that
 * date to a listener on confirm. setSelectedDate stores the TimeUtils.clonDate result and moves
 * the picker to the argument's hour and minute. Each picker change then writes into the stored
 * date. Cancel dismisses without notifying, while confirm notifies without dismissing.
 */
package com.mm.android.direct.cctv.playbackview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.Clearview.Direct.R;
import com.mm.logic.utility.TimeUtils;

import java.util.Date;

public class TimePickerPopupWindow extends PopupWindow
    implements View.OnClickListener, TimePicker.OnTimeChangedListener {
    private TimePicker mTimePicker;
    private View mCancelBtn;
    private View mConformBtn;

    private onTimeChanedListener mListener;

    /**
     * Stays null until setSelectedDate runs; picker changes before that are dropped by the null
     * check in onTimeChanged.
     */
    private Date mSelectedDate;

    public TimePickerPopupWindow(Context context, int width, int height) {
        super();

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mInflater.inflate(R.layout.timepicker_pop_layout, null);
        setWidth(width);
        setHeight(height);
        setOutsideTouchable(false);

        initViewElement(contentView);

        setContentView(contentView);

    }

    private void initViewElement(View contentView) {

        mTimePicker = (TimePicker) contentView.findViewById(R.id.timepicker);
        mTimePicker.setOnTimeChangedListener(this);
        mTimePicker.setIs24HourView(true);

        mConformBtn = contentView.findViewById(R.id.conform);
        mConformBtn.setOnClickListener(this);

        mCancelBtn = contentView.findViewById(R.id.cancel);
        mCancelBtn.setOnClickListener(this);
    }

    public void setSelectedDate(Date date) {
        mSelectedDate = TimeUtils.clonDate(date);
        // Hour and minute come from the argument, so date must not be null; the field is assigned
        // first, so any onTimeChanged these setters trigger writes the same values back into it.
        mTimePicker.setCurrentHour(date.getHours());
        mTimePicker.setCurrentMinute(date.getMinutes());
    }

    public void setOnStatueChangeListener(onTimeChanedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();

        switch (resId) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.conform:
                if (mListener != null) {
                    // Passes the working Date itself, so the listener sees later picker changes
                    // unless it makes its own copy.
                    mListener.onTimePickerConform(mSelectedDate);
                }
                break;
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (mSelectedDate != null) {
            // Only hours and minutes change here; the date part and the seconds stay as they were
            // seeded.
            mSelectedDate.setHours(hourOfDay);
            mSelectedDate.setMinutes(minute);
        }
    }

    public interface onTimeChanedListener {
        public void onTimePickerConform(Date date);
    }

}
