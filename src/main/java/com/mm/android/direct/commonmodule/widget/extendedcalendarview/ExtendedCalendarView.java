/*
 * Shows one month as a 7-column grid, padded at the front with blank cells so day 1 falls under
 * its weekday. mMonth always holds day 1 of the shown month, and refresh rebuilds the title, the
 * offset and the grid's adapter from it. The header buttons and setSelectedDayByOut change mMonth
 * and then call refresh. onItemClick subtracts mFirstDayOffset to turn a grid position back into a
 * day of the month.
 */
package com.mm.android.direct.commonmodule.widget.extendedcalendarview;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A month of days in a week grid (Sunday first), with buttons to the previous and next month. A
 * tap on a day reports it to the OnDayClickListener.
 */
public class ExtendedCalendarView extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * Kept on day 1 of the shown month, so DAY_OF_WEEK gives the weekday the month starts on and
     * adding months never overflows into a later one.
     */
    private final Calendar mMonth = Calendar.getInstance();
    private final TextView mTitle;
    private final GridView mGrid;
    private OnDayClickListener mListener;
    /**
     * Count of blank cells before day 1; refresh writes it and the selection and click code read
     * it.
     */
    private int mFirstDayOffset;

    public interface OnDayClickListener {
        void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day);
    }

    public ExtendedCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        // -1 steps back a month, and the button added after the title steps forward.
        header.addView(monthButton("<", -1));
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(monthButton(">", 1));
        addView(header);
        mGrid = new GridView(context);
        mGrid.setNumColumns(7);
        mGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        mGrid.setOnItemClickListener(this);
        addView(mGrid);
        // Must come before the first refresh, or the offset would be the weekday of today rather
        // than of the first.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        refresh();
    }

    private Button monthButton(String text, final int step) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMonth.add(Calendar.MONTH, step);
                refresh();
            }
        });
        return button;
    }

    private void refresh() {
        mTitle.setText(DateFormat.format("yyyy-MM", mMonth));
        // Example: a month starting on Wednesday has DAY_OF_WEEK 4, and 4 - SUNDAY (1) gives 3
        // blank cells.
        mFirstDayOffset = mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < mFirstDayOffset; i++) {
            cells.add("");
        }
        // Uses the month's real length, so February has 28 or 29 cells.
        for (int d = 1; d <= mMonth.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            cells.add(String.valueOf(d));
        }
        // A new adapter each time, which also drops any marked day from the previous month.
        mGrid.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, cells));
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the month of date with its day marked.
     */
    public void setSelectedDayByOut(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Moves to day 1 of date's month, keeping the rule that mMonth stays on the first.
        mMonth.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1);
        refresh();
        // Example: offset 3 and the 15th give position 3 + 15 - 1 = 17.
        mGrid.setItemChecked(mFirstDayOffset + day.get(Calendar.DAY_OF_MONTH) - 1, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Blank cells give 0 or less: position 2 with offset 3 gives 0, and the tap is not
        // reported.
        int day = position - mFirstDayOffset + 1;
        if (day >= 1 && mListener != null) {
            mListener.onDayClicked(parent, view, position, id, new Day(mMonth.get(Calendar.YEAR), mMonth.get(Calendar.MONTH), day));
        }
    }
}
