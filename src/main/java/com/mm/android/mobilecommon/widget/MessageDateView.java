/*
 * Builds a row of seven day cells, from six days ago to today, once at construction, with an
 * optional year-month line above it. mDates and mDayViews are filled in the same loop, so index i
 * in both lists stands for the same day. The click handler, select and the listener all share that
 * position. Today starts selected, and the dates stay as they were when the view was made.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A strip of the last seven days, today last, with the month above it when wanted. Tapping a day
 * selects it and tells the listener.
 */
public class MessageDateView extends LinearLayout {

    private static final int DAYS = 7;

    public interface OnDayChangeListener {
        void onDayChangeClick(int position, Date toDate);
    }

    private final List<Date> mDates = new ArrayList<Date>();
    private final List<TextView> mDayViews = new ArrayList<TextView>();
    private final TextView mMonthView;
    private OnDayChangeListener mListener;

    public MessageDateView(Context context) {
        this(context, null);
    }

    public MessageDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMonthView = new TextView(context);
        mMonthView.setGravity(Gravity.CENTER);
        mMonthView.setVisibility(GONE);
        addView(mMonthView);
        LinearLayout row = new LinearLayout(context);
        addView(row);
        Calendar day = Calendar.getInstance();
        // Steps back six days, so a strip built on the 10th starts on the 4th; each Date also
        // keeps the time of day at construction.
        day.add(Calendar.DAY_OF_MONTH, 1 - DAYS);
        // Shows the weekday name above the day of the month, on two lines, in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE\nd", Locale.getDefault());
        for (int i = 0; i < DAYS; i++) {
            // Copied into a final local so that each anonymous listener keeps its own index.
            final int position = i;
            mDates.add(day.getTime());
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setText(format.format(day.getTime()));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cell is selected before the listener hears of it, so the month text is
                    // already updated when the listener runs.
                    select(position);
                    if (mListener != null) {
                        mListener.onDayChangeClick(position, mDates.get(position));
                    }
                }
            });
            // Equal weights split the width into seven equal cells.
            row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mDayViews.add(view);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        select(DAYS - 1);
    }

    private void select(int position) {
        for (int i = 0; i < DAYS; i++) {
            mDayViews.get(i).setSelected(i == position);
            mDayViews.get(i).setTextColor(i == position ? Color.BLUE : Color.DKGRAY);
        }
        // The month line follows the selected day, so when the strip spans two months, picking an
        // earlier cell can change it.
        mMonthView.setText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(mDates.get(position)));
    }

    public void setNeedMouthView(boolean need) {
        // Only shows or hides the line; select keeps its text current either way.
        mMonthView.setVisibility(need ? VISIBLE : GONE);
    }

    public void setDayChangeListener(OnDayChangeListener listener) {
        mListener = listener;
    }

    public List<Date> getDateList() {
        // Returns the live list, so a change made to it changes the date the click handler
        // reports.
        return mDates;
    }

    /**
     * Selects today, without telling the listener
     *
     * @return today's position
     */
    public int selectLastPosition() {
        select(DAYS - 1);
        return DAYS - 1;
    }
}
