/*
 * Draws a zoomable, draggable timeline covering TIME hours from a start date, with a thumb fixed
 * at the centre of the view, and reports the time under the thumb to a listener. Positions are
 * seconds from mStartDate in the range 0..MAX. The timeline is a pixel strip of width mDrawWidth
 * lying between mDrawStart and mDrawEnd, and the position under the thumb comes from where that
 * strip sits. One finger drags the strip, two fingers pinch-zoom it about the thumb, and a quick
 * release carries on as a decelerating fling. Each gesture commits its result into mWidth,
 * mCurrentStart and mCurrentEnd, which the next gesture measures from, and the time under the
 * thumb reaches onStopTrackingTouch 500 ms after a drag and its fling end.
 */
package com.mm.android.playmodule.views.timebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.playmodule.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DateSeekBar extends View {

    /**
     * Values for setOrientation; they decide where ticks, labels and the date text sit and how
     * tall the fill bar is.
     */
    public final static int PORTRAIT = 0;
    public final static int LANDSCAPE = 1;

    /**
     * Delay in milliseconds between the end of a drag or fling and the onStopTrackingTouch call.
     */
    private static final int SEEK_DELEY = 500;
    /**
     * A one-finger down sets DRAG, a down with two or more pointers sets ZOOM, and a report or a
     * finished pinch sets NONE.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private int mMode = NONE;
    private int mOrientation = LANDSCAPE;

    /*背景色*/
    private int mBackGroundColor;
    /*刻度数字色*/
    private int mScaleTextColor;
    /*日期时间色*/
    private int mDateTextColor;
    /*滑块色*/
    private int mThumbColor;
    /*竖条暗色*/
    private int mFillBgColor;
    /*竖条亮色*/
    private int mFillColor;
    /*剪辑线色*/
    private int mCutLineColor;

    /**
     * Handed back unchanged to onStopTrackingTouch.
     */
    private int mWinIndex;

    /**
     * TIME is the number of hours shown and MAX is that span in seconds; both are static, so each
     * view's init overwrites them for every instance, using the max_time attribute or 96 hours.
     */
    private static int TIME = 24;
    public static int MAX = TIME * 3600;
    private float mHeight = 0;
    /**
     * Committed strip width from the last finished gesture, used as the divisor when turning the
     * thumb's pixel offset into seconds.
     */
    private float mWidth = 0;  //设定的宽度
    private float mSourceWidth = 0; //控件的宽度
    /**
     * The live strip that is drawn; gestures change these while the committed copies stay fixed
     * until release.
     */
    private float mDrawWidth = 0;
    private float mDrawStart = 0;
    private float mDrawEnd = 0;
    /**
     * How far the strip may be dragged past each view edge; half the view width lets the centred
     * thumb reach both second 0 and MAX.
     */
    private float mEmptyWidth;
    private float mFillHeight = 0;
    private float mThumbX = 0;
    /**
     * Pinch pivot; midPoint sets its x to the thumb, and it stays 0 until a pinch has happened.
     */
    private float mMidX = 0;
    private float mMidY = 0;
    private float mStartX = 0;  // 第一根手指的初始位置
    private float mStartY = 0;

    /**
     * Replaced in init by the attribute values, which use the same defaults.
     */
    private float mScaleTextSize = sp2px(12);
    private float mDateTextSize = sp2px(14);
    /**
     * Upper bound of mCurrentScale; at this scale drawText adds a tick for every minute.
     */
    private int mMaxScale = 240;
    /**
     * Position under the thumb, in seconds from mStartDate.
     */
    private float mCurPos = 0;
    /**
     * Cut marker positions in the same seconds; drawn only while their flags are set.
     */
    private float mCutStartPos = 0;
    private float mCutStopPos = 0;
    private boolean mCutStartFlag = false;
    private boolean mCutStopFlag = false;

    /**
     * Zoom factor that selects tick spacing in drawText; pinches and setScale keep it within
     * 1..mMaxScale.
     */
    private float mCurrentScale = 1;

    /**
     * Committed strip edges; setMove and setZoom offset from these rather than from the live
     * edges.
     */
    private float mCurrentStart = 0;
    private float mCurrentEnd = 0;

    private float mZoomStartdis = 0; //记录初始两点距离
    private float mZoomEnddis = 0; //记录终始两点距离
    /**
     * Ratio of the finger distance at the last accepted move to the distance when the pinch began.
     */
    private float mZoomScale = 1;  //记录滑动变化大小

    /**
     * Recorded spans painted in mFillColor over the fill bar; null or empty paints none.
     */
    private ArrayList<ClipRect> mClipRects;

    /**
     * Must be set through setStartDate before any drag ends or any frame is drawn, because
     * dealUpOver, getTimeStr and getDateStr read it.
     */
    private Date mStartDate;
    private Date mEnDate;

    private OnDateSeekBarChangeListener mSeekBarListener;

    /**
     * When false, touches are still consumed but change nothing.
     */
    private boolean mCanTouch = true;

    /**
     * One Timer is reused across drags, while each report needs a new task because a cancelled
     * TimerTask cannot be scheduled again.
     */
    private Timer mSeekTimer = null;
    private TimerTask mSeekTimerTask = null;

    /**
     * Obtained once, fed every touch event and cleared after each release.
     */
    private VelocityTracker velocityTracker = VelocityTracker.obtain();
    private int xVelocity; // 当前的速度
    /**
     * Created in init so the isRunning checks never see null; each fling replaces it with a new
     * animator.
     */
    private ValueAnimator valueAnimator;

    public DateSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public DateSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Uses the platform seekBarStyle as the default style attribute.
     */
    public DateSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    /**
     * Reads colours, text sizes and max_time from the TimeBar attributes, recomputes MAX and
     * starts at 21600 seconds, six hours in; the pixel geometry stays zero until onSizeChanged.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimeBar);
        mBackGroundColor = ta.getColor(R.styleable.TimeBar_background_color, Color.WHITE);
        mFillBgColor = ta.getColor(R.styleable.TimeBar_fill_bg_color, Color.BLACK);
        mFillColor = ta.getColor(R.styleable.TimeBar_fill_color, Color.WHITE);
        mScaleTextSize = ta.getDimension(R.styleable.TimeBar_scale_text_size, sp2px(12));
        mScaleTextColor = ta.getColor(R.styleable.TimeBar_scale_text_color, Color.WHITE);
        mDateTextSize = ta.getDimension(R.styleable.TimeBar_date_text_size, sp2px(14));
        mDateTextColor = ta.getColor(R.styleable.TimeBar_date_text_color, Color.WHITE);
        mThumbColor = ta.getColor(R.styleable.TimeBar_thumb_color, Color.WHITE);
        mCutLineColor = ta.getColor(R.styleable.TimeBar_cut_line_color, Color.RED);
        TIME = ta.getInt(R.styleable.TimeBar_max_time, 96);
        ta.recycle();
        MAX = TIME * 3600;
        mCurPos = 21600;
        valueAnimator = new ValueAnimator();
    }

    /**
     * Layers are painted in order, each over the previous: background, fill bar and spans, ticks
     * and cut lines, thumb, then the date and time text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawBack(canvas);
        drawFill(canvas);
        drawText(canvas);
        drawThumb(canvas);
        drawCurPos(canvas);
    }

    /**
     * The rectangle reaches mEmptyWidth beyond both strip ends so the margins shown at the
     * extremes are filled too.
     */
    private void drawBack(Canvas canvas) {
        Paint backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(mBackGroundColor);
        canvas.drawRect(mDrawStart - mEmptyWidth, 0, mDrawEnd + mEmptyWidth, mHeight, backPaint);
    }

    private void drawFill(Canvas canvas) {
        Paint paintBg = new Paint();
        paintBg.setAntiAlias(true);
        paintBg.setStyle(Paint.Style.FILL);
        paintBg.setColor(mFillBgColor);
        canvas.drawRect(mDrawStart - mEmptyWidth, mHeight / 2 - mFillHeight / 2, mDrawEnd + mEmptyWidth,
                mHeight / 2 + mFillHeight / 2, paintBg);
        if (mClipRects != null && mClipRects.size() > 0) {
            for (ClipRect rect : mClipRects) {
                // Seconds to pixels: with mDrawWidth 2000, MAX 345600 and a span starting at
                // 86400, start is mDrawStart + 500.
                float start = (mDrawWidth * rect.start / MAX) + mDrawStart;
                float end = ((mDrawWidth * rect.end / MAX) + mDrawStart);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(mFillColor);
                canvas.drawRect(start, mHeight / 2 - mFillHeight / 2, end, mHeight / 2 + mFillHeight / 2, paint);
            }
        }
    }

    /**
     * Walks every minute of the range and lets the current scale decide which minutes get a tick
     * and label; drawCell drops the ones off screen.
     */
    private void drawText(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mScaleTextColor);
        paint.setTextAlign(Paint.Align.LEFT);
        // Pixels per minute: a 1000 px strip over 96 hours has 5760 steps of about 0.17 px each.
        float spaceWidth = mDrawWidth / (TIME * 60);
        paint.setTextSize(mScaleTextSize);
        float scaleLineHeight = dip2px(5);
        // The tiers narrow the tick step as zoom grows: 4 hours below 2, 2 hours below 4, 1 hour
        // below 16, 30 minutes below 40, 10 minutes below 100, then 5 minutes.
        for (int i = 0; i <= TIME * 60; i++) {
            float spaceStartX = i * spaceWidth + mDrawStart;
            if (mCurrentScale >= 1 && mCurrentScale < 2 && i % 240 == 0) {
                drawCell(canvas, paint, scaleLineHeight, spaceStartX, "%02d", true, timeTo24H(i / 60));
            }
            if (mCurrentScale >= 2 && mCurrentScale < 4 && i % 120 == 0) {
                drawCell(canvas, paint, scaleLineHeight, spaceStartX, "%02d", true, timeTo24H(i / 60));
            }
            if (mCurrentScale >= 4 && mCurrentScale < 16 && i % 60 == 0) {
                drawCell(canvas, paint, scaleLineHeight, spaceStartX, "%02d", true, timeTo24H(i / 60));
            }
            if (mCurrentScale >= 16 && mCurrentScale < 40 && i % 30 == 0) {
                // The minute label is 0 or 30: i = 90 gives hour 1 and (3 % 2) * 30 = 30, so
                // "01:30".
                drawCell(canvas, paint, scaleLineHeight, spaceStartX, "%02d:%02d", true,
                    timeTo24H(i / 60), (((i / 30) % 2) * 30));
            }
            if (mCurrentScale >= 40 && mCurrentScale < 100 && i % 10 == 0) {
                drawCell(canvas, paint, scaleLineHeight, spaceStartX, "%02d:%02d", true,
                    timeTo24H(i / 60), i % 60);
            }
            if (mCurrentScale >= 100 && i % 5 == 0) {
                drawCell(canvas, paint, scaleLineHeight, spaceStartX, "%02d:%02d", true,
                    timeTo24H(i / 60), i % 60);
            }
            // At the maximum scale every minute gets an unlabelled tick, added to the 5-minute
            // labels from the branch above.
            if (mCurrentScale >= 240) {
                drawCell(canvas, paint, scaleLineHeight, spaceStartX, "%02d:%02d", false,
                    timeTo24H(i / 60), i % 60);
            }
        }

        if (mCutStartFlag) {
            paint.setColor(mCutLineColor);
            // Seconds to pixels on the live width mDrawWidth.
            float startX = mCutStartPos * mDrawWidth / MAX + mDrawStart;
            drawCutLine(canvas, paint, scaleLineHeight, startX);
        }
        if (mCutStopFlag) {
            paint.setColor(mCutLineColor);
            float stopX = mCutStopPos * mDrawWidth / MAX + mDrawStart;
            drawCutLine(canvas, paint, scaleLineHeight, stopX);
        }
    }

    /**
     * Draws a full-height line, but only when it falls inside the view.
     */
    private void drawCutLine(Canvas canvas, Paint paint, float scaleLineHeight, float startX) {
        if (startX >= 0 && startX <= mSourceWidth) {
            canvas.drawLine(startX, 0, startX, mHeight, paint);
        }
    }

    /**
     * Formats the label from the pattern and centres it on the tick; portrait puts the tick below
     * the fill bar with the text under it, landscape puts the tick on the bottom edge with the
     * text just above it.
     */
    private void drawCell(Canvas canvas, Paint paint, float scaleLineHeight, float startX, String str,
                          boolean isDrawText, Object... args) {
        if (startX >= 0 && startX <= mSourceWidth) {
            String dateStr = String.format(str, args);
            float dateStrLen = paint.measureText(dateStr);
            Paint.FontMetrics fm = paint.getFontMetrics();
            int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
            if (mOrientation == PORTRAIT) {
                canvas.drawLine(startX, mHeight / 2 + mFillHeight / 2, startX,
                        mHeight / 2 + mFillHeight / 2 + scaleLineHeight, paint);
                if (isDrawText) {
                    canvas.drawText(dateStr, startX - dateStrLen / 2,
                            mHeight / 2 + mFillHeight / 2 + scaleLineHeight + textHeight, paint);
                }
            } else {
                canvas.drawLine(startX, mHeight - scaleLineHeight, startX, mHeight, paint);
                if (isDrawText) {
                    canvas.drawText(dateStr, startX - dateStrLen / 2, mHeight - scaleLineHeight - 5,
                        paint);
                }
            }
        }
    }

    /**
     * Draws a vertical line at the thumb with a triangle on the top edge pointing down and one on
     * the bottom edge pointing up.
     */
    private void drawThumb(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mThumbColor);
        paint.setAntiAlias(true);
        float triangleWidth = dip2px(11);
        float triangleHeight = dip2px(5);
        paint.setStrokeWidth(0);
        canvas.drawLine(mThumbX, triangleHeight, mThumbX, mHeight - triangleHeight, paint);
        Path path = new Path();
        path.moveTo(mThumbX - triangleWidth / 2, 0);
        path.lineTo(mThumbX + triangleWidth / 2, 0);
        path.lineTo(mThumbX, triangleHeight);
        path.close();
        canvas.drawPath(path, paint);
        path.moveTo(mThumbX - triangleWidth / 2, mHeight);
        path.lineTo(mThumbX, mHeight - triangleHeight);
        path.lineTo(mThumbX + triangleWidth / 2, mHeight);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Draws the time right of the thumb and the date left of it, each 14 dp from the thumb;
     * landscape places them at the top, portrait just above the fill bar.
     */
    private void drawCurPos(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mDateTextColor);
        paint.setTextSize(mDateTextSize);
        int paddingCenter = dip2px(14);
        String dateStr = getDateStr(mCurPos);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        if (mOrientation == LANDSCAPE) {
            canvas.drawText(getTimeStr(mCurPos), mThumbX + paddingCenter, textHeight, paint);
            float size = paint.measureText(dateStr);
            canvas.drawText(getDateStr(mCurPos), mThumbX - size - paddingCenter, textHeight, paint);
        } else {
            canvas.drawText(getTimeStr(mCurPos), mThumbX + paddingCenter, mHeight / 2 - mFillHeight / 2 - dip2px(4
            ), paint);
            float size = paint.measureText(dateStr);
            canvas.drawText(getDateStr(mCurPos), mThumbX - size - paddingCenter, mHeight / 2 - mFillHeight / 2 - dip2px(4),
                    paint);
        }
    }

    /**
     * Always returns true, so the view keeps receiving the gesture even while touch is disabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The velocity is computed before this event is added, so at release it reflects movement
        // up to the previous event, in pixels per 500 ms.
        velocityTracker.computeCurrentVelocity(500); // 计算当前速度
        velocityTracker.addMovement(event);
        if (mCanTouch) {
            float x = event.getX();
            float y = event.getY();
            // x is clamped to 0..mWidth, the committed strip width.
            if (x < 0) {    //控制下左侧边界
                x = 0;
            }
            if (x > mWidth) {   //控制下右侧边界
                x = mWidth;
            }
            // desx is measured from the down point and setMove adds it to the committed start, so
            // a drag is an absolute offset rather than a sum of small steps.
            float desx = x - mStartX;   //滑动距离,控制左右滚动
            float desy = y - mStartY;   //纵向滑动距离
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // end() fires onAnimationEnd, whose dealUpOver may schedule a report while the
                    // mode is still DRAG; the DRAG branch below cancels that task.
                    if (valueAnimator != null) {
                        if (valueAnimator.isRunning()) {
                            valueAnimator.end();
                            valueAnimator.cancel();
                        }
                    }
                    setPressed(true);
                    if (mCurrentScale < 1) {
                        mCurrentScale = 1;
                    }
                    // The first finger always starts a DRAG; a second finger going down switches
                    // to ZOOM.
                    if (event.getPointerCount() <= 1) {
                        mMode = DRAG;
                    } else {
                        mMode = ZOOM;
                    }
                    switch (mMode) {
                        case DRAG:
                            if (mSeekTimerTask != null) {
                                mSeekTimerTask.cancel();
                                mSeekTimerTask = null;
                            }
                            // Thumb pixel offset to seconds: thumb 500, start -500 and width 4000
                            // with MAX 345600 give 1000 / 4000 * 345600 = 86400.
                            mCurPos = (mThumbX - mDrawStart) / mWidth * MAX;
                            mStartX = event.getX();
                            mStartY = event.getY();
                            if (mSeekBarListener != null) {
                                mSeekBarListener.onStartTrackingTouch(this, x, mHeight);
                            }
                            break;
                        // The pivot x is the thumb, so zooming keeps the time under the thumb;
                        // only the y comes from the fingers.
                        case ZOOM:
                            mZoomStartdis = spacing(event); // 计算初始距离
                            midPoint(event);
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    // Commits the pinch: the factor is multiplied into the scale, clamped to
                    // 1..mMaxScale, and the edges are pinned to the margins.
                    if (mMode == ZOOM) {
                        mCurrentScale = mZoomScale * mCurrentScale;
                        if (mCurrentScale > mMaxScale) {
                            mCurrentScale = mMaxScale;
                        } else if (mCurrentScale < 1) {
                            mCurrentScale = 1;
                        }
                        if (mDrawStart > mEmptyWidth) {
                            mDrawStart = mEmptyWidth;
                        }
                        if (mDrawEnd < mSourceWidth - mEmptyWidth) {
                            mDrawEnd = mSourceWidth - mEmptyWidth;
                        }
                    }
                    // The live geometry becomes the baseline for the next gesture.
                    mWidth = mDrawWidth;
                    mCurrentStart = mDrawStart;
                    mCurrentEnd = mDrawEnd;
                    controlSide();
                    mCurPos = (mThumbX - mDrawStart) / mWidth * MAX;
                    invalidate();
                    // A pinch resets the mode to NONE here, so the fling below does not schedule a
                    // seek report.
                    if (mMode == ZOOM && mSeekBarListener != null) {
                        this.setPressed(false);
                        mSeekBarListener.onStopZoom(this, mCurrentScale);
                        mMode = NONE;
                    }
                    // Either starts a fling or, when the release is slow, schedules the report
                    // straight away.
                    xVelocity = (int) velocityTracker.getXVelocity();
                    autoVelocityScroll(xVelocity);
                    velocityTracker.clear();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mMode == DRAG) {
                        // Computed before setMove applies this event, so it reflects the geometry
                        // of the previous event.
                        mCurPos = (mThumbX - mDrawStart) / mWidth * MAX;
                        setMove(desx, desy);
                        if (mSeekBarListener != null) {
                            mSeekBarListener.onProgressChanged(this, x, mHeight);
                        }
                    } else if (mMode == ZOOM) {
                        mZoomEnddis = spacing(event);   //移动的距离，此时计算的是两个点的距离
                        float scale = mZoomEnddis / mZoomStartdis;
                        // Rejects spreads that would push the total scale to mMaxScale or beyond;
                        // pinching in is always accepted.
                        if (!(mCurrentScale * scale >= mMaxScale && scale >= 1)) {
                            mZoomScale = scale;
                            setZoom(mZoomScale, mMidX, mMidY);
                        }
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Turns a release velocity into a decelerating scroll, or reports at once when the speed is
     * under 50.
     */
    private void autoVelocityScroll(final int xVelocity) {
        LogHelper.d("blue", "xVelocity = " + xVelocity, null);
        if (Math.abs(xVelocity) < 50) {
            LogHelper.d("blue", "autoVelocityScroll dealUpOver1", null);
            dealUpOver(); // 如果速率太小
        } else {
            if (!valueAnimator.isRunning()) {
                // With xVelocity 1000 the animator runs from 0 to 50 over 500 ms; the 50 threshold
                // keeps xVelocity / 20 from being zero.
                valueAnimator = ValueAnimator.ofInt(0, xVelocity / 20).setDuration(Math.abs(xVelocity / 2));
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int val = (int) animation.getAnimatedValue();
                        LogHelper.d("blue", "onAnimationUpdate = " + val, null);
                        // percent falls from 1 to 0, so each frame moves up to 35 px and less near
                        // the end: val 25 of 50 moves 17.5 px.
                        double percent = 1.0 - (double) val / (xVelocity / 20);
                        LogHelper.d("blue", "percent = " + percent, null);
                        if (xVelocity < 0) {
                            setMove((float) (-35 * percent), -35);
                        } else {
                            setMove((float) (35 * percent), 35);
                        }
                        // Each frame commits its step, so the next setMove adds onto it and the
                        // steps accumulate.
                        mWidth = mDrawWidth;
                        mCurrentStart = mDrawStart;
                        mCurrentEnd = mDrawEnd;
                        controlSide();
                        mCurPos = (mThumbX - mDrawStart) / mWidth * MAX;
                        invalidate();
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        LogHelper.d("blue", "autoVelocityScroll dealUpOver2", null);
                        dealUpOver();
                        invalidate();
                    }
                });
                valueAnimator.start();
            }
        }
    }

    /**
     * Schedules a delayed report of the thumb time for a finished drag, replacing any pending one,
     * then resets the mode so a repeat call schedules nothing.
     */
    private void dealUpOver() {
        if (mMode == DRAG && mSeekBarListener != null) {
            // Absolute epoch seconds: a start date at epoch second 1000000 plus position 3600.7
            // gives 1003600.
            long curSeconds = (long) mCurPos + mStartDate.getTime() / 1000;
            if (mSeekTimerTask == null) {
                mSeekTimerTask = new StopTrackingTask(mSeekBarListener, this, curSeconds, mWinIndex);
            } else {
                mSeekTimerTask.cancel();
                mSeekTimerTask = null;
                mSeekTimerTask = new StopTrackingTask(mSeekBarListener, this, curSeconds, mWinIndex);
            }
            if (mSeekTimer == null) {
                mSeekTimer = new Timer();
            }
            mSeekTimer.schedule(mSeekTimerTask, SEEK_DELEY);
        }
        mMode = NONE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSeekTimer != null) {
            mSeekTimer.cancel();
            mSeekTimer = null;
        }
        mSeekTimerTask = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mSourceWidth = w;
        if (mDrawWidth == 0) {
            mDrawWidth = w;
            mDrawStart = 0;
            mDrawEnd = mDrawWidth;
            mEmptyWidth = mDrawWidth / 2;
            mThumbX = mDrawWidth / 2;
        } else {
            // From width 1000 to 2000, a 4000 px strip becomes 8000 px and a start at -1500
            // becomes -3000.
            mDrawWidth = mDrawWidth * w / oldw;
            mDrawStart = mDrawStart * w / oldw;
            mDrawEnd = mDrawEnd * w / oldw;
            mEmptyWidth = mEmptyWidth * w / oldw;
            mThumbX = mThumbX * w / oldw;
        }
        mCurrentStart = mDrawStart;
        mCurrentEnd = mDrawEnd;
        mWidth = mDrawWidth;

        // Landscape fills the whole height; portrait uses 40 percent of it, leaving room for text
        // above and ticks below.
        if (mOrientation == LANDSCAPE) {
            mFillHeight = mHeight;
        } else {
            mFillHeight = mHeight / 2.5f;
        }
    }

    /**
     * The pivot x is the thumb; y is the average of the first two pointers.
     */
    private void midPoint(MotionEvent event) {
        mMidX = mThumbX;
        mMidY = event.getY(0) + event.getY(1);
        mMidY = mMidY / 2;
    }

    /**
     * Scales the committed strip about midx; a result narrower than the view is widened to the
     * view width. With mWidth 4000, mCurrentStart -1500, midx 500 and scale 0.5, the width becomes
     * 2000 and the start 500 - 2000 * 0.5 = -500.
     */
    private void setZoom(float scale, float midx, float midy) {
        if (mWidth * scale < mSourceWidth) {
            float s = mSourceWidth / mWidth;
            mDrawWidth = mSourceWidth;
            mDrawStart = midx - (midx - mCurrentStart) * s;
            mDrawEnd = (mCurrentEnd - midx) * s + midx;
        } else {
            mDrawWidth = mWidth * scale;
            mDrawStart = midx - (midx - mCurrentStart) * scale;
            mDrawEnd = (mCurrentEnd - midx) * scale + midx;
        }
        controlSide();
        invalidate();
    }

    /**
     * Shifts the committed strip by desx, stopping where time 0 or MAX reaches the thumb. With a
     * 1000 px view and a 500 px margin, a start of 600 is cut back to 500.
     */
    private void setMove(float desx, float desy) {
        float xstart = mCurrentStart + desx;
        float xend = mCurrentEnd + desx;
        if (xstart > mEmptyWidth) {    //拖到下左侧边界
            mDrawStart = mEmptyWidth;
            desx = mDrawStart - mCurrentStart;
        } else if (xend < mSourceWidth - mEmptyWidth) {    //拖到下右侧边界
            mDrawEnd = mSourceWidth - mEmptyWidth;
            desx = mDrawEnd - mCurrentEnd;
        }
        mDrawStart = mCurrentStart + desx;
        mDrawEnd = mCurrentEnd + desx;
        controlSide();
        invalidate();
    }

    /**
     * Keeps the strip at least the view width and keeps its edges within the margins; setMove,
     * setZoom, setProgress and the gesture commits rely on it.
     */
    private void controlSide() {
        if (mDrawWidth < mSourceWidth) {    //最小为实际长度
            mDrawWidth = mSourceWidth;
            mDrawStart = 0;
            mDrawEnd = mDrawWidth - mDrawStart;
        }
        if (mDrawStart > mEmptyWidth) {    //拖到左侧边界
            mDrawStart = mEmptyWidth;
        }
        if (mDrawEnd < mSourceWidth - mEmptyWidth) {    //拖到右侧边界
            mDrawEnd = mSourceWidth - mEmptyWidth;
        }
    }

    /**
     * 计算两点之间的距离
     */
    private float spacing(MotionEvent event) {
        // Needs at least two pointers; it is called only for a ZOOM gesture.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Wraps an hour count of up to four days to an hour of the day: 50 becomes 2.
     */
    private int timeTo24H(int hour) {
        if (hour >= 72) {
            hour = hour - 72;
        } else if ((hour >= 48) && hour < 72) {
            hour = hour - 48;
        } else if ((hour >= 24) && hour < 48) {
            hour = hour - 24;
        }
        return hour;
    }

    /**
     * Adds the position to the start date's epoch seconds, dropping the fraction, and formats
     * hours, minutes and seconds in the default time zone.
     */
    private String getTimeStr(float position) {
        long timePos = mStartDate.getTime() / 1000 + (long) position;
        Date time = new Date(timePos * 1000l);
        String date = String.format("%02d:%02d:%02d", (time.getHours()), (time.getMinutes
                ()), (time.getSeconds()));
        return date;
    }

    /**
     * Same conversion as getTimeStr, returned as a Date.
     */
    public Date getSeekBarTime(float position) {
        long timePos = mStartDate.getTime() / 1000 + (long) position;
        Date time = new Date(timePos * 1000l);
        return time;
    }

    /**
     * Splits the range into TIME / 24 day bands and adds the band number to the start date, at
     * most 4 days. With TIME 96 each band is 86400 s, so position 90000 gives the start date plus
     * one day.
     */
    private String getDateStr(float position) {
        Date time = null;
        int day = TIME / 24;
        if (position < (float) MAX / day) {
            time = mStartDate;
        } else if ((position >= (float) MAX / day) && position < MAX * 2f / day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mStartDate);
            calendar.add(Calendar.DATE, 1);
            time = calendar.getTime();
        } else if ((position >= MAX * 2f / day) && position < MAX * 3f / day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mStartDate);
            calendar.add(Calendar.DATE, 2);
            time = calendar.getTime();
        } else if ((position >= MAX * 3f / day) && position < MAX * 4f / day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mStartDate);
            calendar.add(Calendar.DATE, 3);
            time = calendar.getTime();
        } else if (position >= MAX * 4f / day) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mStartDate);
            calendar.add(Calendar.DATE, 4);
            time = calendar.getTime();
        } else {
            // Reached only when position fails every comparison, such as NaN.
            time = mEnDate;
        }
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(time);
        return date;
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 2.75 gives 13.75 + 0.5, truncated to 14.
     */
    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int sp2px(float spValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);

    }

    public void setOnSeekBarChangeListener(OnDateSeekBarChangeListener seekBarChangeListener) {
        mSeekBarListener = seekBarChangeListener;
    }

    /**
     * The end date is the last day shown: with TIME 96 it is the start plus 3 days; it uses TIME
     * as set when called.
     */
    public void setStartDate(Date date) {

        mStartDate = date;
        int day = TIME / 24 - 1;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, day);
        Date stopTime = calendar.getTime();
        mEnDate = stopTime;
    }

    /**
     * These setters only store the value; it shows on the next redraw.
     */
    public void setScaleTextSize(int size) {
        mScaleTextSize = size;
    }

    public void setScaleTextColrt(int color) {
        mScaleTextColor = color;
    }

    public void setDateTextSize(int size) {
        mDateTextSize = size;
    }

    public void setDateTextColor(int color) {
        mDateTextColor = color;
    }

    public void setThumbColor(int color) {
        mThumbColor = color;
    }

    public void setFillBgColor(int color) {
        mFillBgColor = color;
    }

    public void setFillColoe(int color) {
        mFillColor = color;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    /**
     * Keeps the given list and redraws; null removes all spans.
     */
    public void setClipRects(ArrayList<ClipRect> list) {
        mClipRects = list;
        invalidate();
    }

    /**
     * Seconds from the start date under the thumb.
     */
    public float getProgress() {
        return mCurPos;
    }

    /**
     * Shows the marker from the next redraw; it is not redrawn here.
     */
    public void setCutStartProgress(float curPos) {
        mCutStartFlag = true;
        mCutStartPos = curPos;
    }

    public void setCutStopProgress(float curPos) {
        mCutStopFlag = true;
        mCutStopPos = curPos;
    }

    /**
     * Hides both cut markers and redraws; the stored positions stay.
     */
    public void setClearCutFlag() {
        mCutStartFlag = false;
        mCutStopFlag = false;
        invalidate();
    }

    public void setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
    }

    /**
     * Moves the strip so pos sits under the thumb; negatives become 0. With thumb 500, width 1000
     * and MAX 345600, pos 21600 gives a start of 500 - 62.5 = 437.5.
     */
    public void setProgress(float pos) {
        if (pos < 0) {
            pos = 0;
        }
        mCurPos = pos;
        mDrawStart = mThumbX - (pos / MAX) * mWidth;
        mDrawEnd = mDrawStart + mDrawWidth;
        mCurrentStart = mDrawStart;
        mCurrentEnd = mDrawEnd;
        controlSide();
        invalidate();
    }

    /**
     * Commits a programmatic zoom like a pinch release, but pins the edges to the view edges
     * instead of the margins.
     */
    public void scaleEnd(float scale) {
        mCurrentScale = mCurrentScale * scale;
        if (mCurrentScale > mMaxScale) {
            mCurrentScale = mMaxScale;
        } else if (mCurrentScale < 1) {
            mCurrentScale = 1;
        }
        if (mDrawStart > 0) {
            mDrawStart = 0;
        }
        if (mDrawEnd < mSourceWidth) {
            mDrawEnd = mSourceWidth;
        }
        mWidth = mDrawWidth;
        mCurrentStart = mDrawStart;
        mCurrentEnd = mDrawEnd;
        controlSide();
    }

    /**
     * Turns a target scale into a factor on the current one: current 2 and target 8 give 4. The
     * zoom pivots on mMidX, which is 0 before any pinch.
     */
    public void setScale(float scale) {
        if (scale < 1) {
            scale = 1;
        }
        if (scale > mMaxScale) {
            scale = mMaxScale;
        }
        float tempScale = scale / mCurrentScale;
        setZoom(tempScale, mMidX, 0);
        scaleEnd(tempScale);
        invalidate();
    }

    public float getCurScale() {
        return mCurrentScale;
    }

    public void setWinIndex(int index) {
        mWinIndex = index;
    }

    /**
     * Fits the span from the first element's start to the last element's end, so list order
     * decides it. Spans 3600..10800 with MAX 345600 give scale 48; a zero span yields infinity,
     * clamped to mMaxScale.
     */
    public void autoZoom() {
        if (mClipRects == null || mClipRects.size() == 0) {
            return;
        }
        long start = mClipRects.get(0).start;
        long end = mClipRects.get(mClipRects.size() - 1).end;
        long wholeSecond = end - start;
        float scale = (float) MAX / wholeSecond;
        if (scale < 1) {
            scale = 1;
        }
        if (scale > mMaxScale) {
            scale = mMaxScale;
        }
        setScale(scale);
    }

    /**
     * Returns to scale 1 and six hours in, re-enables touch, drops the spans and resets all
     * gesture state; setScale runs before mMidX is reset.
     */
    public void clear() {
        setScale(1);
        setProgress(21600);
        setCanTouch(true);
        setClipRects(null);
        mStartX = 0;
        mStartY = 0;
        mMidX = 0;
        mMidY = 0;
        mZoomStartdis = 0;
        mZoomEnddis = 0;
        mZoomScale = 1;
        mMode = NONE;
    }

    /**
     * Callbacks: the tracking calls get the touch x in pixels and the bar height, the stop call
     * gets epoch seconds after the delay, and onStopZoom gets the committed scale.
     */
    public interface OnDateSeekBarChangeListener {
        public void onProgressChanged(DateSeekBar seekBar, float curX, float barHeight);

        public void onStartTrackingTouch(DateSeekBar seekBar, float curX, float barHeight);

        public void onStopTrackingTouch(DateSeekBar seekBar, long curSeconds, int winIndex);

        public void onStopZoom(DateSeekBar seekBar, float scale);
    }

    /**
     * run() executes on the Timer's background thread, and the view update and listener call are
     * posted to the view's thread.
     */
    private class StopTrackingTask extends TimerTask {
        /**
         * Values are captured when the task is scheduled, so later changes to the view do not
         * alter a pending report.
         */
        private OnDateSeekBarChangeListener listener;
        private DateSeekBar seekBar;
        private long curSeconds;
        private int winIndex;

        public StopTrackingTask(OnDateSeekBarChangeListener listener, DateSeekBar seekBar, long curSeconds, int
                winIndex) {
            this.listener = listener;
            this.seekBar = seekBar;
            this.curSeconds = curSeconds;
            this.winIndex = winIndex;
        }

        @Override
        public void run() {
            DateSeekBar.this.post(new Runnable() {
                @Override
                public void run() {
                    DateSeekBar.this.setPressed(false);
                    if (listener != null) {
                        listener.onStopTrackingTouch(seekBar, curSeconds, winIndex);
                    }
                }
            });
        }
    }
}
