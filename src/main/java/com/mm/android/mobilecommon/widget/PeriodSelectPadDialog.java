/*
 * A plain Dialog form of the same period picker, where the begin and end times come from setters
 * rather than arguments. They default to 00:00 and 23:59. onCreate reads the fields once to build
 * the pickers, so the setters take effect only if called before the dialog is first shown. OK
 * passes the picked values and this dialog to the listener.
 */
package com.mm.android.mobilecommon.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

/**
 * The dialog form of {@link PeriodSelectDialog}: picks a begin and an end time of the day, set
 * before it shows. Confirming tells the listener.
 */
public class PeriodSelectPadDialog extends Dialog {

    public interface PeriodSelectListener {
        void onPeriodConfirm(int beginHour, int beginMinute, int endHour, int endMinute, Dialog dialog);
    }

    private PeriodSelectListener mListener;
    /**
     * The begin fields default to zero, so a begin that is never set means 00:00.
     */
    private int mBeginHour, mBeginMinute, mEndHour = 23, mEndMinute = 59;

    public PeriodSelectPadDialog(Context context) {
        super(context);
    }

    public void setPeriodSelectListener(PeriodSelectListener listener) {
        mListener = listener;
    }

    public void setBeginHour(int hour) {
        mBeginHour = hour;
    }

    public void setBeginMinute(int minute) {
        mBeginMinute = minute;
    }

    public void setEndHour(int hour) {
        mEndHour = hour;
    }

    public void setEndMinute(int minute) {
        mEndMinute = minute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        final TimePicker begin = picker(mBeginHour, mBeginMinute);
        final TimePicker end = picker(mEndHour, mEndMinute);
        // Added without weights, unlike the fragment form, so each picker takes its own measured
        // height.
        layout.addView(begin);
        layout.addView(end);
        Button confirm = new Button(getContext());
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPeriodConfirm(begin.getCurrentHour(), begin.getCurrentMinute(),
                            end.getCurrentHour(), end.getCurrentMinute(), PeriodSelectPadDialog.this);
                }
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    private TimePicker picker(int hour, int minute) {
        TimePicker picker = new TimePicker(getContext());
        picker.setIs24HourView(true);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        return picker;
    }
}
