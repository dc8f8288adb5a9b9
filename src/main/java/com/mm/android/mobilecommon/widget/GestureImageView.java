/*
 * Draws one bitmap into a destination rect and lets the user pan it with one finger, pinch-zoom it
 * with two, and zoom in fixed steps through zoomIn and zoomOut. setRect computes a home rect,
 * fitted or stretched, and keeps it in mWindowRectF. setZoom and setMove accept only rects that
 * still cover that home rect, so the image never uncovers any part of it. Each gesture or step
 * works from a snapshot in mNowRectF, onDraw paints mRectF, and mCurrentScale is the factor
 * committed when a gesture ends. A short drag is reported as a click to the
 * OnGestureClickListener.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GestureImageView extends View {

    /**
     * Pointer position where a one-finger drag began; desx and desy hold each event's offset from
     * it.
     */
    private float                startX;
    private float                startY;
    /**
     * Midpoint between the two pinch fingers, which stays fixed while zooming.
     */
    private float                midX;
    private float                midY;
    private float                desx;
    private float                desy;
    /**
     * Finger spacing when the pinch began and at the latest move; their ratio is the pinch factor.
     */
    private float                ZoomStartdis;
    private float                ZoomEnddis;
    private static final int     NONE        = 0;
    private static final int     DRAG        = 1;
    private static final int     ZOOM        = 2;
    /**
     * mCurrentScale is the committed zoom relative to the home rect, kept between 1 and mMaxScale.
     * ZoomScale is the last pinch factor passed to setZoom.
     */
    private float                mCurrentScale, ZoomScale;

    private Paint                mPaint;
    private Context              mContext;
    private Bitmap               mBitmap;
    /**
     * Source rect covering the whole bitmap.
     */
    private Rect                 mRect;
    /**
     * mRectF is the rect drawn, mWindowRectF the home rect, and mNowRectF the rect at the start of
     * the current gesture or step.
     */
    private RectF                mRectF, mWindowRectF, mNowRectF;

    // view size, read from the layout attributes and updated on size change.
    private int                  mWidth, mHeight;

    private int                  mMode       = NONE;
    private OnGestureClickListener mListener;

    public void setOnGestureClickListener(OnGestureClickListener listener) {
        mListener = listener;
    }

    private int              mMaxScale = 8;                                        // default 8, and greater than 1.

    /**
     * center fits the bitmap inside the view keeping its aspect ratio; full stretches it to the
     * view size.
     */
    public enum ScaleType {
        center, full;
    };

    private ScaleType        mScaleType = ScaleType.center;                        // center by default.

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCurrentScale = 1f;
        mMode = NONE;
        mContext = context;

        // init paint
        mPaint = new Paint();
        mPaint.clearShadowLayer();
        mPaint.setFilterBitmap(true);

        final String NAMESPACE = "http://schemas.android.com/apk/res/android";
        // Read as plain ints with 250 as the default; these last only until onSizeChanged stores
        // the laid-out size.
        mWidth = attrs.getAttributeIntValue(NAMESPACE, "layout_width", 250);
        mHeight = attrs.getAttributeIntValue(NAMESPACE, "layout_height", 250);
    }

    /**
     * A first bitmap, or one of a different size, resets the rects and the zoom. A bitmap of the
     * same size, or null, keeps the current zoom and pan and only redraws. With null nothing is
     * drawn and touches are ignored.
     */
    public void setBitmap(Bitmap b) {
        if (mBitmap == null) {
            mBitmap = b;
            setRect();
        }
        else {
            if (b == null) {
                mBitmap = b;
                invalidate();
            }
            else {
                if (b.getWidth() != mBitmap.getWidth() || b.getHeight() != mBitmap.getHeight()) {
                    mBitmap = b;
                    setRect();
                }
                else {
                    mBitmap = b;
                    invalidate();
                }
            }
        }

    }

    public void setImageResource(int resid) {
        if (mBitmap == null) {
            mBitmap = BitmapFactory.decodeResource(mContext.getResources(), resid);
            setRect();
        }

        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), resid);
        // Follows the same rule as setBitmap, comparing the decoded size with mRect; a failed
        // decode leaves mBitmap null and only redraws.
        if (mBitmap != null && (mBitmap.getWidth() != mRect.width() || mBitmap.getHeight() != mRect.height())) {
            setRect();
        }
        else {
            invalidate();
        }
    }

    public void setScaleType(ScaleType scaletype) {
        mScaleType = scaletype;
        setRect();
    }

    public void setMaxScale(int scale) {
        if (scale > 1) {
            mMaxScale = scale;
        }
    }

    /**
     * Recycles the bitmap, so the caller must not draw that bitmap anywhere afterwards.
     */
    public void release() {
        mContext = null;
        mPaint = null;

        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Each size change recomputes the home rect and discards any zoom or pan.
        setRect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mBitmap == null) {
            return false;
        }

        // The offsets are taken before the switch, so on a down event they are measured from the
        // previous start point and go unused.
        desx = event.getX() - startX;
        desy = event.getY() - startY;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mCurrentScale < 1f) {
                    mCurrentScale = 1f;
                }
                // One pointer starts a drag and two or more a pinch. A second finger switches to
                // ZOOM and re-snapshots the current rect.
                if (event.getPointerCount() <= 1) {
                    mMode = DRAG;
                }
                else {
                    mMode = ZOOM;
                }

                if (mMode == DRAG) {
                    startX = event.getX();
                    startY = event.getY();
                }
                else if (mMode == ZOOM) {
                    ZoomStartdis = spacing(event);
                    midPoint(event);
                }

                mNowRectF = new RectF(mRectF.left, mRectF.top, mRectF.right, mRectF.bottom);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == DRAG) {
                    setMove(desx, desy);
                }
                else if (mMode == ZOOM) {
                    ZoomEnddis = spacing(event);
                    // The factor is relative to the starting spacing and applies to the snapshot,
                    // not to the last step. It is skipped only when it grows the image at or past
                    // the limit: at scale 4 with max 8, a factor of 2.1 (8.4) is ignored, while
                    // 0.9 is applied.
                    float scale = ZoomEnddis / ZoomStartdis;
                    if (!(mCurrentScale * scale >= mMaxScale && scale >= 1)) {
                        ZoomScale = scale;
                        setZoom(scale, midX, midY);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (mMode == ZOOM) {
                    // Commits the pinch. Example: scale 2 with a last factor of 1.5 gives 3; scale
                    // 6 with 1.5 gives 9, which is clamped to 8 by default.
                    mCurrentScale = mCurrentScale * ZoomScale;
                    if (mCurrentScale > mMaxScale) {
                        mCurrentScale = mMaxScale;
                    }
                    else if (mCurrentScale < 1f) {
                        mCurrentScale = 1f;
                    }
                }
                else if (mMode == DRAG) {
                    // A drag that moved less than 10 px horizontally counts as a tap; vertical
                    // travel is not checked.
                    if (Math.abs(desx) < 10) {
                        if (mListener != null)
                            mListener.onClick(this);
                    }
                }

                mNowRectF = new RectF(mRectF.left, mRectF.top, mRectF.right, mRectF.bottom);
                // Lifting any finger ends the gesture, so a remaining finger does nothing until a
                // new down event.
                mMode = NONE;
                break;
        }

        // Consuming every event, the first down included, is what makes the view receive the moves
        // and ups that follow.
        return true;
    }

    /**
     * Distance between pointers 0 and 1, for example 5 for offsets of 3 and 4; both pointers exist
     * in ZOOM mode.
     */
    private float spacing(MotionEvent event) {

        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(MotionEvent event) {

        midX = event.getX(0) + event.getX(1);
        midY = event.getY(0) + event.getY(1);
        midX /= 2;
        midY /= 2;
    }

    private void setRect() {

        if (mBitmap != null) {
            mRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());

            if (mScaleType == ScaleType.center) {
                mRectF = getRectToFitView(mBitmap.getWidth(), mBitmap.getHeight(), mWidth, mHeight);
            }
            else {
                mRectF = new RectF(0, 0, mWidth, mHeight);
            }
        }
        else {
            mRect = new Rect(0, 0, mWidth, mHeight);
            mRectF = new RectF(0, 0, mWidth, mHeight);
        }
        // Separate copies, so later changes to mRectF leave the home rect and the snapshot
        // untouched.
        mWindowRectF = new RectF(mRectF.left, mRectF.top, mRectF.right, mRectF.bottom);
        mNowRectF = new RectF(mRectF.left, mRectF.top, mRectF.right, mRectF.bottom);

        // Clears gesture state and zoom, so a new bitmap, size or scale type starts unzoomed.
        startX = 0f;
        startY = 0f;
        midX = 0f;
        midY = 0f;
        desx = 0f;
        desy = 0f;
        ZoomStartdis = 0f;
        ZoomEnddis = 0f;
        ZoomScale = 0f;

        mCurrentScale = 1f;
        mMode = NONE;

        invalidate();

    }

    private RectF getRectToFitView(int BitmapWidth, int BitmapHeight, int Width, int Height) {

        RectF rectF = new RectF();
        // a is height over width. Example: a 400x300 bitmap in an 800x800 view gives a = 0.75;
        // height 600 fits, so the rect is (0, 100, 800, 700). A 300x600 bitmap would need 1600, so
        // height 800, width 400 and rect (200, 0, 600, 800).
        float a = (float) BitmapHeight / (float) BitmapWidth;
        float viewHeight = (float) Width * a;
        if (Height < viewHeight) {
            viewHeight = Height;
            float viewWidth = viewHeight / a;
            // The int cast binds before the division, so each half is truncated to whole pixels.
            rectF.set((int) (Width - viewWidth) / 2, 0, (int) (Width + viewWidth) / 2, Height);
        }
        else {
            viewHeight = (float) Width * a;
            rectF.set(0, (int) (Height - viewHeight) / 2, Width, (int) (Height + viewHeight) / 2);
        }
        return rectF;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mBitmap != null) {

            // add one bg color.
            canvas.drawRect(mRectF, mPaint);

            // The bitmap is scaled from mRect into mRectF, so zooming and panning only change
            // mRectF. The rect drawn first uses the paint's default black behind transparent
            // pixels.
            canvas.drawBitmap(mBitmap, mRect, mRectF, mPaint);
        }

        super.onDraw(canvas);
    }

    /**
     * Halves the snapshot about the home center. If the result would sit inside the home rect on
     * an axis, setZoom refuses and the view snaps back to the home rect at scale 1. Example: from
     * scale 4 it goes to 2, and from 1.5 it goes straight home.
     */
    public void zoomIn() {

        float X = (mWindowRectF.left + mWindowRectF.right) / 2;
        float Y = (mWindowRectF.top + mWindowRectF.bottom) / 2;
        float scale = 0.5f;
        boolean ret = setZoom(scale, X, Y);
        if (ret == true) {
            mCurrentScale = mCurrentScale * scale;
            mNowRectF = new RectF(mRectF.left, mRectF.top, mRectF.right, mRectF.bottom);
        }
        else {
            mCurrentScale = 1f;
            mRectF = new RectF(mWindowRectF.left, mWindowRectF.top, mWindowRectF.right, mWindowRectF.bottom);
            mNowRectF = new RectF(mRectF.left, mRectF.top, mRectF.right, mRectF.bottom);

            invalidate();
        }
    }

    public void zoomOut() {

        if (mCurrentScale < 1f) {
            mCurrentScale = 1f;
        }

        float X = (mWindowRectF.left + mWindowRectF.right) / 2;
        float Y = (mWindowRectF.top + mWindowRectF.bottom) / 2;
        float scale = 2f;

        // At the limit nothing changes. If doubling would pass the limit, the home rect is scaled
        // straight to the limit about its center. Example: with max 8 and scale 6, 12 > 8, so the
        // rect becomes the home rect times 8.
        if (mCurrentScale >= mMaxScale) {
            mCurrentScale = mMaxScale;
        }
        else if (mCurrentScale * scale > mMaxScale) {
            mCurrentScale = mMaxScale;

            float left = mWindowRectF.left * mCurrentScale + (1 - mCurrentScale) * X;
            float top = mWindowRectF.top * mCurrentScale + (1 - mCurrentScale) * Y;
            float right = mWindowRectF.right * mCurrentScale + (1 - mCurrentScale) * X;
            float bottom = mWindowRectF.bottom * mCurrentScale + (1 - mCurrentScale) * Y;
            mRectF = new RectF(left, top, right, bottom);
            mNowRectF = new RectF(mRectF.left, mRectF.top, mRectF.right, mRectF.bottom);

            invalidate();
        }
        else {
            // Otherwise the snapshot is doubled, so scale 2 becomes 4.
            boolean ret = setZoom(scale, X, Y);
            if (ret == true) {
                mCurrentScale = mCurrentScale * scale;
                mNowRectF = new RectF(mRectF.left, mRectF.top, mRectF.right, mRectF.bottom);
            }
        }

    }

    private boolean setZoom(float scale, float X, float Y) {

        boolean ret = false;

        // Scales each edge's distance from (X, Y) by scale, that is X + (left - X) * scale.
        // Example: left 0, X 400 and scale 2 give -400.
        float left = mNowRectF.left * scale + (1 - scale) * X;
        float top = mNowRectF.top * scale + (1 - scale) * Y;
        float right = mNowRectF.right * scale + (1 - scale) * X;
        float bottom = mNowRectF.bottom * scale + (1 - scale) * Y;

        // On each axis, a rect strictly inside the home rect rejects the whole zoom and leaves
        // mRectF unchanged. A rect with only one edge inside is shifted so that edge meets the
        // home edge. The edges are then clamped, so the result always covers the home rect on that
        // axis.
        float moveX = 0, moveY = 0;
        // a zoomed rect lying fully inside the window horizontally is rejected
        if (mWindowRectF.left < left && mWindowRectF.right > right) {
            return ret;
        }
        else if (mWindowRectF.left < left && mWindowRectF.right < right) {
            moveX = mWindowRectF.left - left;
        }
        else if (mWindowRectF.right > right && mWindowRectF.left > left) {
            moveX = mWindowRectF.right - right;
        }

        if ((left + moveX) > mWindowRectF.left) {
            left = mWindowRectF.left;
        }
        else {
            left += moveX;
        }
        if ((right + moveX) < mWindowRectF.right) {
            right = mWindowRectF.right;
        }
        else {
            right += moveX;
        }

        // likewise vertically
        if (mWindowRectF.top < top && mWindowRectF.bottom > bottom) {
            // This check runs after the horizontal work but before mRectF is assigned, so a
            // rejection here also changes nothing.
            return ret;
        }
        else if (mWindowRectF.top < top && mWindowRectF.bottom < bottom) {
            moveY = mWindowRectF.top - top;
        }
        else if (mWindowRectF.bottom > bottom && mWindowRectF.top > top) {
            moveY = mWindowRectF.bottom - bottom;
        }

        if ((top + moveY) > mWindowRectF.top) {
            top = mWindowRectF.top;
        }
        else {
            top += moveY;
        }

        if ((bottom + moveY) < mWindowRectF.bottom) {
            bottom = mWindowRectF.bottom;
        }
        else {
            bottom += moveY;
        }

        mRectF = new RectF(left, top, right, bottom);
        invalidate();
        ret = true;

        return ret;
    }

    /**
     * Moves the snapshot by the drag offset. On each axis where the moved rect would uncover a
     * home edge, that axis keeps its current mRectF position instead of being clamped, so at scale
     * 1 no pan is possible.
     */
    private void setMove(float moveX, float moveY) {

        float left = mNowRectF.left + moveX;
        float right = mNowRectF.right + moveX;
        float top = mNowRectF.top + moveY;
        float bottom = mNowRectF.bottom + moveY;

        if (mWindowRectF.left < left || mWindowRectF.right > right) {
            left = mRectF.left;
            right = mRectF.right;
        }

        if (mWindowRectF.top < top || mWindowRectF.bottom > bottom) {
            top = mRectF.top;
            bottom = mRectF.bottom;
        }

        mRectF = new RectF(left, top, right, bottom);
        invalidate();
    }

    public interface OnGestureClickListener {

        public void onClick(View v);
    }
}
