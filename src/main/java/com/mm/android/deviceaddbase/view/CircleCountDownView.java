/*
 * Counts down on the UI thread by reposting one Runnable each second through the view's own
 * handler. startCountDown resets the count and schedules it; each tick lowers the count, redraws
 * and reposts until zero. stopCountDown or detaching from the window removes it. onDraw reads only
 * mLeftSeconds, so the ring and the number show the same count.
 */
package com.mm.android.deviceaddbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that empties over the countdown with the seconds left in its centre. The listener hears
 * when half the time has passed and when it runs out.
 */
public class CircleCountDownView extends View {
    /**
     * Full length in seconds; the halfway callback fires when 60 are left.
     */
    private static final int TOTAL_SECONDS = 120;

    public interface OnCountDownFinishListener {
        void countDownFinished();

        void middleTimeUp();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private OnCountDownFinishListener mListener;
    private int mLeftSeconds = TOTAL_SECONDS;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mLeftSeconds--;
            invalidate();
            // Checked after the decrement, so middleTimeUp fires on the tick that leaves exactly
            // 60 seconds.
            if (mLeftSeconds == TOTAL_SECONDS / 2 && mListener != null) {
                mListener.middleTimeUp();
            }
            // At zero the task does not repost, so the ticks end there; running again needs
            // startCountDown.
            if (mLeftSeconds <= 0) {
                if (mListener != null) {
                    mListener.countDownFinished();
                }
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownListener(OnCountDownFinishListener listener) {
        mListener = listener;
    }

    /**
     * Starts again from the full time.
     */
    public void startCountDown() {
        // Removing any pending tick first keeps two chains from running at once, which would count
        // down twice as fast.
        stopCountDown();
        mLeftSeconds = TOTAL_SECONDS;
        invalidate();
        postDelayed(mTick, 1000);
    }

    public void stopCountDown() {
        removeCallbacks(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twentieth of the width, and the arc bounds are inset by it on each side;
        // a 200 px wide view gets a 10 px stroke and bounds from 10 to 190.
        float stroke = getWidth() / 20f;
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(Color.rgb(0x1e, 0x90, 0xff));
        // The sweep starts at the top (-90 degrees) and shrinks in proportion; with 30 of 120
        // seconds left it is 360 * 30 / 120 = 90 degrees.
        canvas.drawArc(mRect, -90, 360f * mLeftSeconds / TOTAL_SECONDS, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(getHeight() / 4f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Using (height - ascent - descent) / 2 as the baseline centres the text vertically, since
        // ascent is negative.
        canvas.drawText(mLeftSeconds + "s", getWidth() / 2f, (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
    }
}
