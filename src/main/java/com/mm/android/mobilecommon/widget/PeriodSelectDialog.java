/*
 * A dialog fragment that builds two 24-hour TimePickers from its argument Bundle and an OK button,
 * which passes the four picked values and the fragment to the listener. Missing arguments, or no
 * bundle at all, start the begin picker at 00:00 and the end picker at 23:59. The listener is held
 * in a field and is not restored with the arguments.
 */
package com.mm.android.mobilecommon.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.mm.android.mobilecommon.base.BaseDialogFragment;

/**
 * Picks a period of the day: a begin and an end time, given in the arguments as BEGIN_HOUR,
 * BEGIN_MINUTE, END_HOUR and END_MINUTE. Confirming tells the listener.
 */
public class PeriodSelectDialog extends BaseDialogFragment {

    public interface PeriodSelectListener {
        void onPeriodConfirm(int firstHour, int firstMinute, int lastHour, int lastMinute, BaseDialogFragment fragment);
    }

    private PeriodSelectListener mListener;

    public void setPeriodSelectListener(PeriodSelectListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With an empty Bundle, every getInt below falls back to its default.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final TimePicker begin = picker(args.getInt("BEGIN_HOUR"), args.getInt("BEGIN_MINUTE"));
        final TimePicker end = picker(args.getInt("END_HOUR", 23), args.getInt("END_MINUTE", 59));
        // the pickers share the room the button leaves, so the button stays inside the window
        layout.addView(begin, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(end, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirm = new Button(getActivity());
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The values are read from the pickers when OK is tapped, and the end is not
                    // compared with the begin. The dialog is not dismissed here; the listener
                    // receives the fragment so that it can close it.
                    mListener.onPeriodConfirm(begin.getCurrentHour(), begin.getCurrentMinute(),
                            end.getCurrentHour(), end.getCurrentMinute(), PeriodSelectDialog.this);
                }
            }
        });
        layout.addView(confirm);
        return layout;
    }

    private TimePicker picker(int hour, int minute) {
        TimePicker picker = new TimePicker(getActivity());
        // In 24-hour mode the hours given and read back run from 0 to 23, with no AM/PM step.
        picker.setIs24HourView(true);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        return picker;
    }
}
