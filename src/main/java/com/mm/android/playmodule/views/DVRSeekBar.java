/*
 * Draws a thin rounded track, a highlighted rounded segment for each ClipRect and a bitmap thumb,
 * and turns touches into progress values and listener events. Progress and clip start and end
 * share one scale from 0 to max, mapped onto the track width between the two side margins. onDraw
 * recomputes the vertical centering on each frame, while setProgress, touch moves and
 * onSizeChanged update the thumb rectangle it draws from. The thumb bitmap comes from the
 * android:thumb attribute read by the two-argument constructor, and the positioning code reads its
 * size.
 */
package com.mm.android.playmodule.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.views.timebar.ClipRect;

import java.util.ArrayList;

@SuppressWarnings("unused")
@SuppressLint("ClickableViewAccessibility")
public class DVRSeekBar extends View {

    private static final String NAMESPACE = "http://schemas.android.com/apk/res/android";

    private Bitmap mThumb;

    /**
     * Defaults to 3 dp. The attribute constructor replaces it with R.dimen.seekbar_height, which
     * sets both the track thickness and the diameter of the round caps.
     */
    private int SEEKBARHEIGHT = UIUtils.dip2px(getContext(), 3);

    private float mMargin = 0;
    private float mThumbTop = 0;
    private float mSeekTop = 0;
    private float mWidth = 0;
    private float mHeight = 0;
    private float max = 100;
    private Rect mThumbRect;
    private RectF mThumbRectF;
    /**
     * This runs during field initialization, while mMargin is still 0, so the thumb starts at x 0
     * even when padding is set.
     */
    private float mThumbX = mMargin;
    private Paint mPaint;
    private float m_curPos = 0;
    private boolean mBDVR = true;
    private boolean mCanTouch = true;
    private ArrayList<ClipRect> mClipRects;

    public DVRSeekBar(Context context) {
        super(context);
    }

    public DVRSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the resource id of android:thumb from the android namespace, or 0 when the
        // attribute is absent.
        int thumb_id = attrs.getAttributeResourceValue(NAMESPACE, "thumb", 0);
        mThumb = BitmapFactory.decodeResource(getResources(), thumb_id);
        // android:padding in pixels becomes mMargin, the gap kept at both ends of the track. A
        // padding of 0 leaves the margin at its default of 0.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.padding});
        int padding = a.getDimensionPixelSize(0, 0);
        a.recycle();
        if (padding != 0) {
            mMargin = padding;
        }
        SEEKBARHEIGHT = context.getResources().getDimensionPixelOffset(R.dimen.seekbar_height);

        mPaint = new Paint();
    }

    /**
     * seekbar监听器
     */
    private OnDVRSeekBarChangeListener mSeekBarListener;

    public void setOnSeekBarChangeListener(OnDVRSeekBarChangeListener l) {
        mSeekBarListener = l;
    }

    /**
     * Recycles the thumb bitmap and drops the listener. Once mThumb is null, onDraw draws nothing,
     * not even the track.
     */
    public void unInit() {
        if (null != mThumb) {
            mThumb.recycle();
            mThumb = null;
        }
        mSeekBarListener = null;
    }

    public float getMax() {
        return max;
    }

    /**
     * Non-positive values become 1, so the divisions by max in setProgress and drawFill never
     * divide by zero. For example, setMax(0) gives a max of 1.
     */
    public void setMax(float max) {
        this.max = max;
        if (this.max <= 0) {
            this.max = 1;
        }
    }

    public ArrayList<ClipRect> getClipRects() {
        return mClipRects;
    }

    public void setClipRects(final ArrayList<ClipRect> clipRects) {

        this.mClipRects = clipRects;
    }

    /**
     * Usable track length. A 300 px wide view with 10 px padding gives 280.
     */
    public float getSeekBarWidth() {
        return mWidth - 2 * mMargin;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onDraw(Canvas canvas) {
        // The offsets center the thumb and the track in the view height and are floored at 0. For
        // example, a 40 px view with a 20 px thumb puts the thumb top at 10.
        if (mThumb != null) {
            // 剩余高度居中
            mThumbTop = ((mHeight - mThumb.getHeight()) / 2) > 0 ? ((mHeight - mThumb
                    .getHeight()) / 2) : 0;
            mSeekTop = ((mHeight - SEEKBARHEIGHT) / 2) > 0 ? ((mHeight - SEEKBARHEIGHT) / 2)
                    : 0;
            // 画背景条
            drawBack(canvas);

            // 画覆盖
            drawFill(canvas);

            // The source rectangle covers the whole bitmap and is made only once. The destination
            // is set here only on the first draw, if nothing has positioned the thumb yet.
            if (mThumbRect == null) {
                mThumbRect = new Rect(0, 0, mThumb.getWidth(),
                        mThumb.getHeight());
                mThumbRectF = new RectF(mThumbX, mThumbTop, mThumbX
                        + mThumb.getWidth(), mThumb.getHeight() + mThumbTop);
            }
            canvas.drawBitmap(mThumb, mThumbRect, mThumbRectF, mPaint);
        }
    }

    /**
     * Drops all segments and resets progress to 0, which also moves the thumb back.
     */
    public void clear() {
        mClipRects = null;
        setProgress(0);
        invalidate();
    }


    /**
     * Each segment maps start and end from the 0..max scale to pixels. With margin 10, track 280
     * and max 100, a start of 25 and an end of 50 give x1 = 80 and x2 = 150. It draws a left
     * half-disc starting at x1, a body from about the disc's center to x2 minus half the height,
     * and a right half-disc ending at x2.
     */
    private void drawFill(Canvas canvas) {
        if (mClipRects == null || mClipRects.size() <= 0) {
            return;
        }
        for (int i = 0; i < mClipRects.size(); i++) {
            float x1 = mMargin
                    + getSeekBarWidth() * mClipRects.get(i).start / max;
            float x2 = mMargin + getSeekBarWidth() * mClipRects.get(i).end
                    / max;

            // The left cap and the body are inset 0.5 px at top and bottom, while the right cap
            // uses the full track height.
            RectF oval1 = new RectF(x1, (float) (mSeekTop + 0.5), x1
                    + SEEKBARHEIGHT, (float) (mSeekTop + SEEKBARHEIGHT - 0.5));
            Paint mPaint1 = new Paint();
            mPaint1.setAntiAlias(true); // 抗锯齿
            mPaint1.setStyle(Paint.Style.FILL); // 填充样式

            // Both gradient stops use the same _h color, so the fill is effectively solid. A new
            // Paint and shader are built for every segment on every draw.
            LinearGradient lg = new LinearGradient(0, 0, 0, SEEKBARHEIGHT,
                    getResources().getColor(R.color.color_common_progress_bar_default_bg_h),
                    getResources().getColor(R.color.color_common_progress_bar_default_bg_h), Shader.TileMode.CLAMP); // 线性渐变
            mPaint1.setShader(lg);

            canvas.drawArc(oval1, 90, 180, true, mPaint1);
            canvas.drawRect(
                    (SEEKBARHEIGHT + x1 + x1) / 2 - 1,
                    (float) (mSeekTop + 0.5),
                    x2 - SEEKBARHEIGHT / 2, (float) (mSeekTop + SEEKBARHEIGHT - 0.5),
                    mPaint1);
            RectF oval2 = new RectF(x2 - SEEKBARHEIGHT, mSeekTop, x2,
                    SEEKBARHEIGHT + mSeekTop);
            canvas.drawArc(oval2, 270, 180, true, mPaint1);
        }
    }

    /**
     * Uses the same cap-body-cap shape as a segment, spanning from mMargin to mWidth minus mMargin
     * in the _n color. The left cap's box is one pixel wider than the track height.
     */
    private void drawBack(Canvas canvas) {
        RectF oval1 = new RectF(mMargin, mSeekTop, mMargin + SEEKBARHEIGHT + 1,
                SEEKBARHEIGHT + mSeekTop); // 设置个新的长方形
        Paint mPaint1 = new Paint();
        mPaint1.setAntiAlias(true); // 抗锯齿
        mPaint1.setStyle(Paint.Style.FILL); // 填充样式

        LinearGradient lg = new LinearGradient(0, 0, 0, SEEKBARHEIGHT,
                getResources().getColor(R.color.color_common_progress_bar_default_bg_n),
                getResources().getColor(R.color.color_common_progress_bar_default_bg_n), Shader.TileMode.CLAMP); // 线性渐变
        mPaint1.setShader(lg);

        canvas.drawArc(oval1, 90, 180, true, mPaint1); // 绘制圆弧
        canvas.drawRect((mMargin + SEEKBARHEIGHT + mMargin) / 2,
                        mSeekTop,
                        mWidth - SEEKBARHEIGHT / 2
                                - mMargin, mSeekTop + SEEKBARHEIGHT,
                        mPaint1);
        RectF oval2 = new RectF(mWidth - SEEKBARHEIGHT - mMargin, mSeekTop,
                mWidth - mMargin, SEEKBARHEIGHT + mSeekTop); // 设置个新的长方形
        canvas.drawArc(oval2, 270, 180, true, mPaint1); // 绘制圆弧
    }

    /**
     * Maps progress to a thumb x measured from the view's left edge, without adding mMargin. With
     * max 100, track 280 and a 20 px thumb, 50 gives 140. A value of 100 gives 280, which is
     * capped to 260 so the thumb stays inside the track. Negative values count as 0, and values
     * above max are stored unchanged.
     */
    public void setProgress(float curPos) {
        if (curPos < 0) {
            curPos = 0;
        }
        m_curPos = curPos;
        float x = (curPos / max) * getSeekBarWidth();

        // Outside DVR mode, a nonzero position centers the thumb on the point by moving it half a
        // thumb to the left, so 140 becomes 130, but never below 0. In DVR mode the thumb's left
        // edge sits on the point.
        if (mBDVR == false) {
            if (curPos != 0) {
                x = x - mThumb.getWidth() / 2;
                if (x < 0) {
                    x = 0;
                }
            }
        }

        if (x > getSeekBarWidth() - mThumb.getWidth()) {
            x = getSeekBarWidth() - mThumb.getWidth();
        }

        mThumbRectF = new RectF(x, mThumbTop, mThumb.getWidth() + x,
                mThumb.getHeight() + mThumbTop);
        mThumbX = x;
        invalidate();
    }

    /**
     * This only affects later setProgress calls. The thumb stays where it is until one of them
     * runs.
     */
    public void setDVR(boolean bDVR) {
        mBDVR = bDVR;
    }

    public float getProgress() {
        return m_curPos;
    }

    public void setCanTouch(boolean bool) {
        mCanTouch = bool;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled the event is still consumed, but progress, thumb and listener are
        // left untouched.
        if (!mCanTouch) {
            return true;
        }
        float x = event.getX();
        if (x < 0) {
            x = 0;
        }
        if (x > mWidth) {
            x = mWidth;
        }

        // This uses the full view width, without margins. In a 300 px view with max 100, a touch
        // at 150 gives 50.
        m_curPos = (x / mWidth) * max;

        switch (event.getAction()) {
            // DOWN only marks the view as pressed and reports the touch x in pixels. The thumb
            // does not move until a MOVE arrives.
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (mSeekBarListener != null) {
                    mSeekBarListener.onStartTrackingTouch(this, x, mHeight);
                }
                break;
            // UP falls through to CANCEL, so both end tracking the same way.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                if (mSeekBarListener != null) {
                    mSeekBarListener.onStopTrackingTouch(this);
                }
                setPressed(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // The thumb's left edge is clamped between mMargin and the right end minus the
                // thumb width. The listener then receives this pixel x, not m_curPos.
                if (x <= mMargin) {
                    x = mMargin;
                } else if (x > mWidth - mMargin - mThumb.getWidth()) {
                    x = mWidth - mMargin - mThumb.getWidth();
                }
                mThumbRectF = new RectF(x, mThumbTop, mThumb.getWidth() + x,
                        mThumb.getHeight() + mThumbTop);
                mThumbX = x;
                invalidate();
                if (mSeekBarListener != null) {
                    mSeekBarListener.onProgressChanged(this, x, mHeight);
                }
                break;
        }
        return true;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mWidth = w;
        // Scales the thumb x by the ratio of the new track width to the old one. With 10 px
        // padding, a thumb at 140 in a 300 px view moves to 290 when the view grows to 600.
        // setProgress then recomputes x from m_curPos, so the stored progress decides where the
        // thumb ends up.
        int x = (int) (mThumbX / (oldw - 2f * mMargin) * (w - 2f * mMargin));
        mThumbRectF = new RectF(x, mThumbTop, mThumb.getWidth() + x,
                mThumb.getHeight() + mThumbTop);
        mThumbX = x;
        setProgress(m_curPos);
        invalidate();
    }

    /**
     * pos is a pixel x within the view, not a value on the 0..max scale, and height is the view
     * height. getProgress returns the scaled value after a touch.
     */
    public interface OnDVRSeekBarChangeListener {
        void onProgressChanged(DVRSeekBar seekBar, float pos, float height);

        void onStartTrackingTouch(DVRSeekBar seekBar, float pos, float height);

        void onStopTrackingTouch(DVRSeekBar seekBar);
    }
}
