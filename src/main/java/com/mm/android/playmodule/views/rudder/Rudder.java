/*
 * Draws an on-screen joystick and turns drags of its knob into eight-way PtzOperationType
 * direction events. onSizeChanged sizes the ring and knob from the view's smaller side and centres
 * both. onDraw paints the ring bitmap, then a highlight rotated to the current sector, then the
 * knob at its current spot. onTouchEvent grabs the knob only when a press lands inside its radius,
 * and moves it with the finger while keeping it inside the ring. On each move it turns the
 * finger's angle about the centre into a direction through getAngleConvert and directConvert, and
 * sends it to the RudderListener. Release or cancel snaps the knob back and reports unknow.
 */
package com.mm.android.playmodule.views.rudder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.utils.MathUtils;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.PTZDispatcher.PtzOperationType;

@SuppressLint("DrawAllocation")
public class Rudder extends View {
    public static final int ACTION_RUDDER = 1;
    public static final int ACTION_ATTACK = 2;
    private static final int STATE_NONE = 0;// 静止状态
    private static final int STATE_DRAG_WHELL = 1;// 拖拽摇杆
    private static final int STATE_DRAG_VIEW = 2;// 拖动View
    private static final int STATE_TOUCH_OUTSIDE = 3;// 触点不在摇杆上
    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    /**
     * Starts at 100,100 only until onSizeChanged moves it to the middle of the square fitted into
     * the view.
     */
    private Point mCtrlPoint = new Point(100, 100);// 摇杆中心点
    private Point mRockerPosition;
    private float mSolidRudderRadius = 60;// 摇杆圆形半径
    /**
     * Starts from the field default of 60, not from the bitmap-based value that init sets later,
     * and onSizeChanged replaces it with 17/40 of the ring radius. It is both the hit radius for
     * grabbing the knob and the drag distance needed before a direction is reported.
     */
    private float mChangeRudderRadius = mSolidRudderRadius;// 摇杆圆形半径
    private int mWheelRadius = 100;// 摇动范围的半径
    private Bitmap mBigCircleBg;
    private Bitmap mBigCircleBg_h;
    private Bitmap mSmallCircleBg;
    private RudderListener listener = null;
    /**
     * Rotation in degrees for the highlight image, set by directConvert and read by onDraw.
     */
    private float mAngle;
    /**
     * Gesture state chosen on ACTION_DOWN and reset to STATE_NONE on up or cancel; move events act
     * only on the drag states.
     */
    private int mDownState;
    // 开始触屏位置
    private int firstX, firstY;
    /**
     * Offset of the first touch from the ring centre, subtracted from later finger positions so
     * the knob keeps its grip point instead of jumping under the finger.
     */
    private int dCtrlPointx, dCtrlPointy;
    private int lastX, lastY;
    private int hideX, hideY;
    private int mParentWidth;
    private int mParentHeight;
    private boolean mCanTouch = true;
    private boolean mShowDirectPic;

    public Rudder(Context context) {
        super(context);
        init();
    }

    public Rudder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setKeepScreenOn(true);
        mCanTouch = true;
        mPaint = new Paint();
        mPaint.setColor(Color.GREEN);
        mPaint.setAntiAlias(true);
        // A copy rather than the same object, so set() calls on the knob position never move the
        // centre.
        mRockerPosition = new Point(mCtrlPoint);
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (mHeight != 0) {
            layout(hideX, hideY, hideX + mWidth, hideY + mHeight);
        }
        if (mBigCircleBg == null)
            mBigCircleBg = BitmapFactory.decodeResource(getResources(), R.drawable.livepreview_body_preview_ptzbg_n);
        if (mBigCircleBg_h == null)
            mBigCircleBg_h = BitmapFactory.decodeResource(getResources(), R.drawable.livepreview_body_preview_ptzbg_h);
        if (mSmallCircleBg == null)
            mSmallCircleBg = BitmapFactory.decodeResource(getResources(), R.drawable.livepreview_body_preview_ptzbutton_n);
        // Knob radius follows the knob image, so an 80-pixel-high image gives 40; onSizeChanged
        // and onDraw inset the ring by half of it.
        mSolidRudderRadius = (float) (mSmallCircleBg.getHeight() / 2.0);
    }

    @Override
    protected void finalize() throws Throwable {
        if (mBigCircleBg != null) {
            mBigCircleBg.recycle();
        }
        if (mBigCircleBg_h != null) {
            mBigCircleBg_h.recycle();
        }
        if (mSmallCircleBg != null) {
            mSmallCircleBg.recycle();
        }
        super.finalize();
    }

    /**
     * After this the bitmaps are null, and onDraw returns at its first check because it tests
     * mBigCircleBg.
     */
    public void unit() {
        if (mBigCircleBg != null) {
            mBigCircleBg.recycle();
            mBigCircleBg = null;
        }
        if (mBigCircleBg_h != null) {
            mBigCircleBg_h.recycle();
            mBigCircleBg_h = null;
        }
        if (mSmallCircleBg != null) {
            mSmallCircleBg.recycle();
            mSmallCircleBg = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBigCircleBg == null || mBigCircleBg.isRecycled()) {
            return;
        }
        try {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Rect src = new Rect(0, 0, mBigCircleBg.getWidth(), mBigCircleBg.getHeight());
            // Insets the ring by half the knob radius so it centres on mCtrlPoint: a 400x400 view
            // with knob radius 40 gets ring radius 180 from onSizeChanged, so dst runs from 20 to
            // 380, centred on 200.
            RectF dst = new RectF(mSolidRudderRadius/2, mSolidRudderRadius/2, mSolidRudderRadius/2 + mWheelRadius * 2, mSolidRudderRadius/2 + mWheelRadius * 2);
            canvas.drawBitmap(mBigCircleBg, src, dst, paint);
            if (mShowDirectPic) {
                canvas.save();
                // Rotating about the centre lets one highlight image serve all eight sectors; save
                // and restore keep the rotation off the knob drawn next.
                canvas.translate(mCtrlPoint.x, mCtrlPoint.y);
                canvas.rotate(mAngle);
                Rect src2 = new Rect(0, 0, mBigCircleBg_h.getWidth(), mBigCircleBg_h.getHeight());
                RectF dst2 = new RectF(-mWheelRadius, -mWheelRadius, mWheelRadius, mWheelRadius);
                canvas.drawBitmap(mBigCircleBg_h, src2, dst2, paint);
                canvas.restore();
            }
            Rect src3 = new Rect(0, 0, mSmallCircleBg.getWidth(), mSmallCircleBg.getHeight());
            // The knob is drawn at mChangeRudderRadius, so its drawn size follows the ring size
            // rather than the image's own size.
            RectF dst3 = new RectF(mRockerPosition.x - mChangeRudderRadius, mRockerPosition.y - mChangeRudderRadius,mRockerPosition.x + mChangeRudderRadius, mRockerPosition.y + mChangeRudderRadius);
            canvas.drawBitmap(mSmallCircleBg, src3, dst3, paint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 设置拖动时父容器的边界
    public void setParentWidthAndHeight(int width, int height) {
        this.mParentWidth = width;
        this.mParentHeight = height;
    }

    /**
     * Without a listener the knob still moves, but no direction is reported and the highlight
     * never shows.
     */
    public void setRudderListener(RudderListener rockerListener) {
        listener = rockerListener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (this.mCanTouch) {
            // Distance from the ring centre to the touch; on ACTION_DOWN it decides whether the
            // knob was grabbed.
            int len = MathUtils.getLength(mCtrlPoint.x, mCtrlPoint.y, event.getX(), event.getY());
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Presses beyond the ring are marked STATE_TOUCH_OUTSIDE, which move events
                // ignore.
                if (len < mChangeRudderRadius) { // 如果屏幕接触点处于摇杆的圆形的半径处，表示摇杆被选中
                    mDownState = STATE_DRAG_WHELL;
                    firstX = (int) event.getX();
                    firstY = (int) event.getY();
                    dCtrlPointx = firstX - mCtrlPoint.x;
                    dCtrlPointy = firstY - mCtrlPoint.y;
                    lastX = firstX;
                    lastY = firstY;
                } else if (len > mChangeRudderRadius + 5 && len <= mWheelRadius) {// 控制范围
                    mDownState = STATE_TOUCH_OUTSIDE;
                } else if (len > mWheelRadius) {
                    mDownState = STATE_TOUCH_OUTSIDE;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mDownState == STATE_DRAG_WHELL) {// 重新设置摇杆位置
                    // Measured from where the finger first went down, not from the centre, so the
                    // knob's travel matches the finger's.
                    int dragLen = MathUtils.getLength(firstX, firstY, event.getX(), event.getY());
                    // The knob may travel up to the ring radius minus half its own radius: ring
                    // 180 and knob 76 give 180 - 38 = 142 pixels.
                    if (dragLen <= mWheelRadius - mChangeRudderRadius / 2) { // 如果小球中心点小于摇动范围那么随动
                        mRockerPosition.set((int) (event.getX()) - dCtrlPointx, (int) (event.getY()) - dCtrlPointy);
                    } else {// 超出摇动范围，设置摇动球位置为手指方向上摇动范围的边界
                        mRockerPosition = MathUtils.getBorderPoint(mCtrlPoint, new Point((int) event.getX() - (firstX - mCtrlPoint.x), (int) event.getY() - (firstY - mCtrlPoint.y)),(int) (mWheelRadius - mChangeRudderRadius / 2));
                    }
                    if (null != listener) {
                        // Directions fire only once the drag reaches mChangeRudderRadius, which
                        // leaves a dead zone around the start point.
                        if(dragLen >= mChangeRudderRadius){
                            mShowDirectPic = true;
                            // The angle runs from the centre to the raw finger position, not to
                            // the clamped knob, so it keeps updating when the finger goes past the
                            // ring edge.
                            float radian = MathUtils.getRadian(mCtrlPoint, new Point((int) event.getX(), (int) event.getY()));
                            int angle = getAngleConvert(radian);
                            //根据不同的角度转换为方向事件
                            PtzOperationType direction = directConvert(angle);
                            // Called on every move event, so the same direction is reported again
                            // and again while the finger stays in one sector.
                            listener.onSteeringWheelChanged(ACTION_RUDDER,direction);
                        }else{
                            mShowDirectPic = false;
                            listener.onSteeringWheelChanged(ACTION_RUDDER,PtzOperationType.unknow);
                        }
                    }
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                } else if (mDownState == STATE_DRAG_VIEW) {// 拖动view
                    int dx = (int) (event.getRawX() - lastX);
                    int dy = (int) (event.getRawY() - lastY);
                    int l = getLeft() + dx;
                    int b = getBottom() + dy;
                    int r = getRight() + dx;
                    int t = getTop() + dy;
                    // 下面判断移动是否超出屏幕
                    if (l < 0) {
                        l = 0;
                        r = l + getWidth();
                    }
                    if (t < 0) {
                        t = 0;
                        b = t + getHeight();
                    }
                    if (mParentHeight > 0) {
                        if (r > mParentWidth) {
                            r = mParentWidth;
                            l = r - getWidth();
                        }
                        if (b > mParentHeight) {
                            b = mParentHeight;
                            t = b - getHeight();
                        }
                    }
                    layout(l, t, r, b);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (mDownState == STATE_DRAG_WHELL) { // 手指抬起，设置摇动球回到中心位置
                    mShowDirectPic = false;
                    // A fresh copy, so later set() calls on the knob never move mCtrlPoint itself.
                    mRockerPosition = new Point(mCtrlPoint);
                    if (null != listener) {
                        // Reports unknow on release, just as for a drag inside the dead zone.
                        listener.onSteeringWheelChanged(ACTION_RUDDER, PtzOperationType.unknow);
                    }
                } else if (mDownState == STATE_DRAG_VIEW) {
                	int dx = (int) (event.getRawX() - lastX);
                    int dy = (int) (event.getRawY() - lastY);
                    int l = getLeft() + dx;
                    int t = getTop() + dy;
                    int x = (int) ((mWidth * 1.1 - mWidth) / 2.0);
                    int y = (int) ((mHeight * 1.1 - mHeight) / 2.0);
                    hideX = l + x;
                    hideY = t + y;
                    layout(hideX, hideY, hideX + mWidth, hideY + mHeight);
                }
                firstX = firstY = lastX = lastY = 0;
                mDownState = STATE_NONE;
                invalidate();
                break;
            }
            }
        }
        // Returns true even when disabled, so the view consumes every gesture and keeps getting
        // the events that follow ACTION_DOWN.
        return true;
    }

    /**
     * 不同的角度转换为不同的方向事件
     */
	private PtzOperationType directConvert(int angle) {
		// Eight 45-degree sectors are centred on multiples of 45, with 0 as right and 90 as up.
		// mAngle is 90 minus the sector centre, wrapped into 0..359, so up draws the highlight
		// unrotated. Because angle is an int, the .5 bounds split cleanly: 22 is right and 23 is
		// rightUp.
		PtzOperationType direction = PtzOperationType.left;
        if (angle <= 22.5 || angle > 337.5) {
            direction = PtzOperationType.right;
            mAngle = 90;
        } else if (angle > 22.5 && angle <= 67.5) {
            direction = PtzOperationType.rightUp;
            mAngle = 45;
        } else if (angle > 67.5 && angle <= 112.5) {
            direction = PtzOperationType.up;
            mAngle = 0;
        } else if (angle > 112.5 && angle <= 157.5) {
            direction = PtzOperationType.leftUp;
            mAngle = 315;
        } else if (angle > 157.5 && angle <= 202.5) {
            direction = PtzOperationType.left;
            mAngle = 270;
        } else if (angle > 202.5 && angle <= 247.5) {
            direction = PtzOperationType.leftDown;
            mAngle = 225;
        } else if (angle > 247.5 && angle <= 292.5) {
            direction = PtzOperationType.down;
            mAngle = 180;
        } else if (angle > 292.5 && angle <= 337.5) {
            direction = PtzOperationType.rightDown;
            mAngle = 135;
        }
		return direction;
	}

	/**
	 * 计算的弧度转换为角度
	 */
	private int getAngleConvert(float radian) {
		// Rounds to whole degrees, then maps a negative value to its magnitude and any other value
		// to 360 minus itself: -90 gives 90 (up), 90 gives 270 (down), 0 gives 360 (right) and 180
		// gives 180 (left).
		int tmp = (int) Math.round(radian / Math.PI * 180);
		int angle = 0;
	    if(tmp < 0){
	        angle =  -tmp;
	    }else{
	        angle = 180 - tmp + 180;
	    }
		return angle;
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes come from the smaller side so the ring fits: w=400 and h=500 give len 200, and
        // with knob radius 40 the ring radius is 180.
        int len = Math.min(w, h) / 2;
        this.mWheelRadius = (int) (len - mSolidRudderRadius / 2);
        // Integer arithmetic, so a ring radius of 180 gives 3060/40 = 76, not 76.5.
        this.mChangeRudderRadius = mWheelRadius*17/40;
        // Centre and knob sit at len,len, the middle of the square whose side is the smaller
        // dimension, anchored at the top left.
        mCtrlPoint.set(len, len);
        mRockerPosition.set(len, len);
        LogHelper.d("rudder", "mWheelRadius:" + mWheelRadius, null);
        postInvalidate();
    }

    /**
     * 设置是否有效
     * @param enable 是否可用
     */
	public void enable(boolean enable) {
		UIUtils.setEnabled(enable, this);
		// With this cleared, onTouchEvent ignores events but still consumes them.
		this.mCanTouch = enable;
	}

	public interface RudderListener {
        void onSteeringWheelChanged(int action, PtzOperationType direction);
    }

}
