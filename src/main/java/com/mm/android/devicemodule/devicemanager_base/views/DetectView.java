/*
 * Draws a weekly schedule grid in onDraw from the map passed to setTimes: a header row, thirteen
 * hour lines two hours apart, then one column per map entry with a green bar for each period. All
 * geometry is worked out again from the view size on every draw, and one Paint is shared, with its
 * color reset before each element.
 */
package com.mm.android.devicemodule.devicemanager_base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mm.android.direct.cctv.remoteconfig.common.SetTime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Week-by-hour detection schedule: a column per day (in the map's order, titled by its key) and
 * an hour scale on the left, with each period of a day drawn as a bar down its column.
 */
public class DetectView extends View {
    /**
     * Seconds in a day; a period's time is divided by this to get its share of the height below
     * the header.
     */
    private static final int SECONDS = 24 * 60 * 60;
    private static final int ROWS = 12;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LinkedHashMap<String, List<SetTime>> mTimes = new LinkedHashMap<>();

    public DetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(184, 199, 217));
    }

    /**
     * A null map keeps the schedule already shown.
     */
    public void setTimes(LinkedHashMap<String, List<SetTime>> times) {
        if (times != null) {
            mTimes = times;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Never below one, so an empty map still splits the width; the extra column in cellX holds
        // the hour labels, e.g. 7 days on 800 px give 100 px per column.
        int cols = Math.max(mTimes.size(), 1);
        float cellX = getWidth() / (float) (cols + 1);
        // The header takes one row and the 12 hour rows take the rest, so each row spans two
        // hours.
        float cellY = getHeight() / (float) (ROWS + 1);
        mPaint.setTextSize(cellY / 3);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.rgb(67, 82, 100));
        canvas.drawRect(0, 0, getWidth(), cellY, mPaint);
        for (int i = 0; i <= ROWS; i++) {
            float y = cellY * (i + 1);
            mPaint.setColor(Color.rgb(105, 128, 158));
            canvas.drawLine(0, y, getWidth(), y, mPaint);
            mPaint.setColor(Color.rgb(82, 82, 70));
            // Labels run from 00:00 to 24:00 in steps of 24 / ROWS = 2 hours, each drawn just
            // below its line.
            canvas.drawText(String.format(Locale.US, "%02d:00", i * 24 / ROWS), cellX / 2, y + cellY / 3, mPaint);
        }
        int col = 1;
        for (Map.Entry<String, List<SetTime>> entry : mTimes.entrySet()) {
            float x = cellX * col++;
            mPaint.setColor(Color.WHITE);
            canvas.drawText(entry.getKey(), x + cellX / 2, cellY * 2 / 3, mPaint);
            mPaint.setColor(Color.rgb(105, 128, 158));
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
            mPaint.setColor(Color.rgb(64, 187, 113));
            // A day mapped to null draws no bars.
            for (SetTime time : entry.getValue() == null ? new ArrayList<SetTime>() : entry.getValue()) {
                // getSeconds is scaled here as seconds since midnight: a start of 43200 (12:00)
                // gives cellY + half of 12 row heights = 7 * cellY, which is the line labelled
                // 12:00.
                float y1 = cellY + time.startTime.getSeconds() * (getHeight() - cellY) / SECONDS;
                float y2 = cellY + time.endTime.getSeconds() * (getHeight() - cellY) / SECONDS;
                canvas.drawRect(x + cellX / 4, y1, x + cellX * 3 / 4, y2, mPaint);
            }
        }
    }
}
