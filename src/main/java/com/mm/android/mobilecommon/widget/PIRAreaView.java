/*
 * Draws a half-disc split into equal sectors, one per entry of a SparseBooleanArray, and flips a
 * sector's on/off flag when it is tapped. onMeasure sizes the outer radius from the view size.
 * onDraw lays the wedges from 180 to 360 degrees around a bottom-centre point. onTouchEvent turns
 * a tap into an angle in the same convention, picks the sector, toggles its entry and reports the
 * array to the listener. The coloured inner wedges use a radius given as a percent of the outer
 * one; percent 0 turns every zone off, and the first zone switched on from that state makes the
 * wedges use the full radius.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.UIUtils;

/**
 * <p>
 * 错发式防区View
 * </p>
 */
public class PIRAreaView extends View {

    /**
     * Receives the live zone array after each tap; while it is null, taps inside the half-disc
     * change nothing.
     */
    private MotionAreaRingListener mListener;

    // 防区on时的颜色
    private int mSelectAreaOnColor = Color.argb(150, 37, 144, 255);
    // 防区off时的颜色
    private int mSelectAreaOffColor = Color.argb(100, 153, 96, 18);

    // 小圆颜色
    private int mSmallCircleColor = Color.rgb(25, 157, 255);

    // 大圆颜色
    private int mBigCircleColor = Color.argb(100, 37, 144, 255);

    // 画笔颜色
    private int mStrokeColor = Color.argb(80, 255, 255, 255);

    /**
     * Its colour is switched per zone in onDraw between the on and off colours, so it holds
     * whichever zone was drawn last.
     */
    private Paint mFillPaint;
    private Paint mStrokePaint;
    private Paint mSmallCirclePaint;
    private Paint mBigCirclePaint;
    /**
     * Its text size is reset on every drawAreaText call from the zone count; centred alignment
     * makes the x passed to drawText the label's middle.
     */
    private Paint mAreaTextPaint;
    private Paint mFTTextPaint;

    /**
     * Bottom-centre of the half-disc, recomputed on each draw as (width/2, height - margin); touch
     * handling and text placement use the value from the latest draw.
     */
    private PointF mCircle;

    private Context mContext;

    // 防区信息
    private SparseBooleanArray mAreaStates;

    // 大圆半径
    private float mBigCircleRadius;
    // 小圆半径
    private float mSmallCircleRadius;
    // MotionView圆半径,用于判断防区的大小
    private float mMotionAreaRadius;
    // MotionView圆半径占大圆半径的比例
    private float mMotionAreaRatio;

    // 边距
    private float mMargin;
    // 是否是全部关闭后开启一个
    private boolean mIsAllOffToOneOn = false;


    public PIRAreaView(Context context) {
        this(context, null);
    }

    public PIRAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PIRAreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void init(Context context) {
        mContext = context;
        mAreaStates = new SparseBooleanArray();

        // 用来填充防区
        mFillPaint = new Paint();
        mFillPaint.setAntiAlias(true);
        mFillPaint.setStyle(Paint.Style.FILL);

        // 用来画笔画
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStrokeWidth(1);
        mStrokePaint.setColor(mStrokeColor);
        mStrokePaint.setStyle(Paint.Style.STROKE);

        //小圆
        mSmallCirclePaint = new Paint();
        mSmallCirclePaint.setAntiAlias(true);
        mSmallCirclePaint.setColor(mSmallCircleColor);

        //大圆
        mBigCirclePaint = new Paint();
        mBigCirclePaint.setAntiAlias(true);
        mBigCirclePaint.setColor(mBigCircleColor);

        mAreaTextPaint = new Paint();
        mAreaTextPaint.setAntiAlias(true);
        mAreaTextPaint.setTextAlign(Paint.Align.CENTER);
        mAreaTextPaint.setColor(Color.WHITE);

        mFTTextPaint = new Paint();
        mFTTextPaint.setColor(Color.WHITE);
        mFTTextPaint.setTextSize(35);
        mFTTextPaint.setTextAlign(Paint.Align.CENTER);

        // onMeasure takes this margin twice off the radius and onDraw lifts the centre by it once,
        // so the arc stays inside the view's edges.
        mMargin = UIUtils.dip2px(context, 2f);
    }

    /**
     * Outer radius is min(width/2, height) in whole pixels, less two margins: a 600x400 view and a
     * 1000x300 view both give 300 before the margins. The first two branches give the same result.
     * The centre dot is 1/20 of it, and the zone radius keeps the stored ratio, so a ratio set
     * before measuring takes effect here.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        if (height > width) {
            mBigCircleRadius = width / 2;
        } else if (height * 2 > width) {
            mBigCircleRadius = width / 2;
        } else {
            mBigCircleRadius = height;
        }

        mBigCircleRadius -= mMargin * 2;
        mSmallCircleRadius = mBigCircleRadius / 20;
        mMotionAreaRadius = mBigCircleRadius * mMotionAreaRatio;
        LogUtil.debugLog("32752", "MotionAreaRingView mBigCircleRadius->" + mBigCircleRadius + "& mSmallCircleRadius->" + mSmallCircleRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no zones nothing is drawn, and mCircle stays unset until a draw with zones happens.
        if (mAreaStates == null || mAreaStates.size() == 0) {
            return;
        }

        // 获取圆点和半径
        mCircle = new PointF(getWidth() / 2, getHeight() - mMargin);

        // 大圆
        RectF bigRect = new RectF(
                mCircle.x - mBigCircleRadius,
                mCircle.y - mBigCircleRadius,
                mCircle.x + mBigCircleRadius,
                mCircle.y + mBigCircleRadius
        );

        // motiongView范围
        if (mIsAllOffToOneOn) {
            // After one zone is switched on from all-off, the wedges fill the whole outer radius;
            // this writes the field itself, so later taps see a non-zero radius.
            mMotionAreaRadius = mBigCircleRadius;
        }
        RectF motionAreaRect = new RectF(
                mCircle.x - mMotionAreaRadius,
                mCircle.y - mMotionAreaRadius,
                mCircle.x + mMotionAreaRadius,
                mCircle.y + mMotionAreaRadius
        );

        //小圆
        RectF smallRect = new RectF(
                mCircle.x - mSmallCircleRadius,
                mCircle.y - mSmallCircleRadius,
                mCircle.x + mSmallCircleRadius,
                mCircle.y + mSmallCircleRadius
        );

        // Running label angle: starts at the left edge, the first step adds half a sweep and each
        // later step a full sweep, so it lands mid-sector; with 3 zones the labels go at 210, 270
        // and 330.
        float translatedValue = 180;
        // Keys are read as 0..size-1, so the array is expected to hold contiguous keys from 0.
        // Sector i starts at 180 + 180i/N and sweeps 180/N degrees, clockwise from the left over
        // the top (270) to the right.
        for (int i = 0; i < mAreaStates.size(); i++) {
            // 画防区
            if (mAreaStates.get(i)) {
                // Each zone draws its coloured wedge at the zone radius first, then the
                // translucent outer wedge over it and its outline, so the zone colour shows
                // through the outer tint.
                mFillPaint.setColor(mSelectAreaOnColor);
            } else {
                mFillPaint.setColor(mSelectAreaOffColor);
            }

            // 填充防区
            canvas.drawArc(motionAreaRect,
                    180f / mAreaStates.size() * i + 180,
                    (float) 180 / mAreaStates.size(),
                    true,
                    mFillPaint);

           // 画大圆
            canvas.drawArc(bigRect,
                    180 + 180f / mAreaStates.size() * i,
                    (float) 180 / mAreaStates.size(),
                    true,
                    mBigCirclePaint);
            // 画防区分割线
            canvas.drawArc(bigRect,
                    180 + 180f / mAreaStates.size() * i,
                    (float) 180 / mAreaStates.size(),
                    true,
                    mStrokePaint);

            // 画防区文本
            String text = "Zone" + (i + 1) + (mAreaStates.get(i) ? " On" : " Off");

            //多个旋转之后防区之间的空隙均分
            if (i == 0) {
                translatedValue += 180f / mAreaStates.size() / 2F;
            } else {
                translatedValue += 180f / mAreaStates.size();
            }

            drawAreaText(canvas, translatedValue, text);
        }

        //画小圆
        LogUtil.debugLog("blue", "mSmallCircleRadius: " + mSmallCircleRadius);
        // The centre dot is a half-disc over the same 180 to 360 range, drawn last so it sits
        // above every wedge, then outlined.
        canvas.drawArc(smallRect,
                180,
                180,
                true,
                mSmallCirclePaint);
        canvas.drawArc(smallRect,
                180,
                180,
                true,
                mStrokePaint);

    }

    /**
     * 获取相对于原点圆点击的角度
     *
     * @param mx 原点x
     * @param my 原点y
     * @param x 点击点x
     * @param y 点击点y
     * @return 角度
     */
    private float getTouchedPointAngle(float mx, float my, float x, float y) {
        // Returns the angle in the Canvas.drawArc convention (0 at 3 o'clock, clockwise with y
        // down). asin alone only spans -90..90, so the sign of xx picks the half: up-right at 45
        // degrees gives asin = -π/4, tempRadius π/4, result 360 - 45 = 315; up-left gives 225;
        // straight up gives 270.
        float xx, yy;
        xx = x - mx;
        yy = y - my;
        // 距离对应边
        double z = Math.sqrt(xx * xx + yy * yy);
        // 用反三角函数求弧度
        double angle = Math.asin((double) (yy / z));
        double tempRadius;
        if (xx > 0.0D) {
            if (yy > 0.0D) {
                //右下
                tempRadius = (2 * Math.PI) - angle;
            } else {
                //右上
                tempRadius = -angle;
            }
        } else {
            // Both left branches share one formula because asin already carries the sign of yy:
            // down-left at 45 degrees gives π + π/4, which becomes 135 after the 360 - step.
            if (yy > 0.0D) {
                //左下
                tempRadius = Math.PI + angle;
            } else {
                //左上
                tempRadius = Math.PI + angle;
            }
        }
        // 将弧度转换成角度(360 - )
        return (float) (360 - 180 * tempRadius / Math.PI % 360);
    }

    /**
     * Only ACTION_DOWN is handled. The tap must lie within the outer radius of mCircle, with the
     * distance truncated to whole pixels, and in the upper half, or it is ignored. The return
     * value comes from View's own handling, which decides whether the rest of the gesture reaches
     * this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mAreaStates == null || mAreaStates.size() == 0) {
                    break;
                }

                // 获取距离大圆圆心距离, 如果不在圆范围内则不做任何处理
                int differentX = Math.abs((int) mCircle.x - (int) event.getX());
                int differentY = Math.abs((int) mCircle.y - (int) event.getY());

                // 距离中心点距离
                int touchDistance = (int) Math.sqrt(Math.pow(differentX, 2) + Math.pow(differentY, 2));

                // 判断是否在大圆范围内
                boolean isLessThanRadius = touchDistance <= mBigCircleRadius;

                if (!isLessThanRadius) {
                    break;
                }

                // 获取点击的点和中心的点的角度(0-360)
                float touchedPointAngle = getTouchedPointAngle(mCircle.x, mCircle.y, event.getX(), event.getY());

                // 不在分割范围内
                if (180 > touchedPointAngle || touchedPointAngle > 360) {
                    // Angles below 180 are points under the centre line; the half-disc covers only
                    // 180 to 360.
                    break;
                }

                // The zone is only toggled when a listener is set.
                if (mListener != null) {
                    // 获取点击的点处于哪个防区
                    int index = getSelectPosition(touchedPointAngle);
                    // Records whether every zone was off at zero zone radius, before the toggle
                    // changes that.
                    boolean isAllOff = mAreaStates.indexOfValue(true) == -1 && mMotionAreaRadius == 0;
                    mAreaStates.put(index, !mAreaStates.get(index));
                    // True only on the tap that moves from all-off at zero radius to one zone on;
                    // onDraw then uses the full outer radius, and setMotionAreaRadius keeps this
                    // choice instead of switching every zone on.
                    mIsAllOffToOneOn = isAllOff && mAreaStates.indexOfValue(true) != -1 && mMotionAreaRadius == 0;
                    // The listener gets the same array the view draws from, already toggled.
                    mListener.onMotionAreaRingChangeResult(mAreaStates, mIsAllOffToOneOn);
                    invalidate();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 根据角度获取在哪个防区内
     *
     * @param touchedPointAngle 角度
     * @return 防区
     */
    private int getSelectPosition(float touchedPointAngle) {
        // Zone i owns angles in (180 + 180i/N, 180 + 180(i+1)/N]; with N=4, an angle of 250 is
        // above 225 and at most 270, so it returns 1.
        if (mAreaStates == null || mAreaStates.size() == 0) {
            return 0;
        }

        for (int i = 0; i < mAreaStates.size(); i++) {
            // The lower bound is exclusive, so an angle of exactly 180 matches no zone and falls
            // through to 0.
            if (touchedPointAngle > (180f * i / mAreaStates.size() + 180)
                    && touchedPointAngle <= (180f * (i + 1) / mAreaStates.size() + 180)) {
                return i;
            }
        }

        // Angles outside every range also map to zone 0.
        return 0;
    }

    /**
     * 设置防区回调
     *
     * @param listener 回调
     */
    public void setListener(MotionAreaRingListener listener) {
        mListener = listener;
    }

    /**
     * 设置防区状态
     *
     * @param states 状态
     */
    public void setStates(SparseBooleanArray states) {
        // Null or empty input keeps the current states.
        if (states == null || states.size() == 0) {
            return;
        }

        // The array is kept by reference: taps toggle this same object, and getStates and the
        // listener hand it back.
        mAreaStates = states;
        postInvalidate();
    }

    /**
     * 获取防区状态
     *
     * @return 状态
     */
    public SparseBooleanArray getStates() {
        return mAreaStates;
    }

    /**
     * 设置MotionAreaView半径
     *
     * @param percent 半径百分比(0-100)
     */
    public void setMotionAreaRadius(int percent) {
        // Ignored while there are no zones, so setStates must come first; the ratio is not stored
        // otherwise.
        if (mAreaStates == null || mAreaStates.size() == 0) {
            return;
        }

        // Values below 0 or above 100 are ignored. The radius is a share of the outer radius, e.g.
        // r=300 and 50 give 150. Before onMeasure r is 0; the share is applied again on measure.
        if (0 < percent && percent <= 100) {
            //全部关闭时打开某一个绘制全部防区
            if (mMotionAreaRadius == 0 && !mIsAllOffToOneOn) {
                // Going from zero to a positive radius switches every zone on, unless the user
                // just turned one zone on from all-off; that choice then stays and the flag is
                // cleared below.
                for (int i = 0; i < mAreaStates.size(); i++) {
                    mAreaStates.put(i, true);
                }
            }

            mIsAllOffToOneOn = false;
            mMotionAreaRatio = (float) percent / 100;
            mMotionAreaRadius = mBigCircleRadius * ((float) percent / 100);
            postInvalidate();
        } else if (percent == 0) {
            // Zero radius with every zone off is the all-off state that onTouchEvent checks for.
            mMotionAreaRadius = 0;
            mMotionAreaRatio = 0;
            for (int i = 0; i < mAreaStates.size(); i++) {
                mAreaStates.put(i, false);
            }
            postInvalidate();
        }
    }

    /**
     * 画防区文本
     *
     * @param canvas 画布
     * @param angle  角度
     * @param text   文本
     */
    private void drawAreaText(Canvas canvas, float angle, String text) {
        // Labels are only drawn for angles in the upper half, 180 to 360.
        if (mAreaStates == null || mAreaStates.size() == 0 || angle < 180 || angle > 360) {
            return;
        }

        Rect rect = new Rect();
        float textSize;

        // Text shrinks with zone count: up to 3 zones 17dp, up to 6 14dp, more 10dp.
        if (mAreaStates.size() <= 3) {
            textSize = UIUtils.dip2px(mContext, 17f);
        } else if (mAreaStates.size() <= 6) {
            textSize = UIUtils.dip2px(mContext, 14f);
        } else {
            textSize = UIUtils.dip2px(mContext, 10f);
        }

        mAreaTextPaint.setTextSize(textSize);
        mAreaTextPaint.getTextBounds(text, 0, text.length(), rect);

        // Both branches place the label at 65% of the outer radius along the angle, that is (cx +
        // 0.65R·cos a, cy + 0.65R·sin a), measured from 180 on the left and from 360 on the right.
        // Half the text height moves the baseline down to centre the label vertically. With R=300
        // at 210, x ≈ cx - 169 and y = cy - 97.5 + h/2.
        if (angle > 180 && angle <= 270) {
            canvas.drawText(text,
                    (float) (-mBigCircleRadius * 0.65 * Math.cos(Math.toRadians(angle - 180))) + mCircle.x,
                    (float) (-mBigCircleRadius * 0.65 * Math.sin(Math.toRadians(angle - 180))) + rect.height() / 2 + mCircle.y,
                    mAreaTextPaint);
        } else {
            canvas.drawText(text,
                    (float) (mBigCircleRadius * 0.65 * Math.cos(Math.toRadians(360 - angle))) + mCircle.x,
                    (float) (-mBigCircleRadius * 0.65 * Math.sin(Math.toRadians(360 - angle))) + rect.height() / 2 + mCircle.y,
                    mAreaTextPaint);
        }
    }

    /**
     * Places one label 20 px below the top of the outer circle and another 20 px above the centre
     * dot, both centred on mCircle.x, so it needs mCircle from an earlier draw; text size follows
     * the same zone-count steps as drawAreaText.
     */
    private void drawFTText(Canvas canvas) {
        if (mAreaStates == null || mAreaStates.size() == 0) {
            return;
        }

        Rect rect = new Rect();
        float textSize;

        if (mAreaStates.size() <= 3) {
            textSize = UIUtils.dip2px(mContext, 17f);
        } else if (mAreaStates.size() <= 6) {
            textSize = UIUtils.dip2px(mContext, 14f);
        } else {
            textSize = UIUtils.dip2px(mContext, 10f);
        }

        mFTTextPaint.setTextSize(textSize);

        mFTTextPaint.getTextBounds("20FT", 0, "20FT".length(), rect);
        canvas.drawText("20FT", mCircle.x, mCircle.y - mBigCircleRadius + rect.height() + 20, mAreaTextPaint);

        mFTTextPaint.getTextBounds("5FT", 0, "5FT".length(), rect);
        canvas.drawText("5FT", mCircle.x, mCircle.y - mSmallCircleRadius - 20, mAreaTextPaint);
    }

    /**
     * 防区监听
     */
    public interface MotionAreaRingListener {
        /**
         * Called after each accepted tap with the toggled array and whether that tap took the view
         * out of the all-off state.
         */
        void onMotionAreaRingChangeResult(SparseBooleanArray states, boolean isAllOffToOneOn);
    }

    /**
     * Stores the ratio and radius as a share of the outer radius, without a range check, state
     * change or redraw request; 40 with an outer radius of 300 gives 120, shown on the next draw.
     */
    public void setRadius(int detectionDistance) {
        mMotionAreaRatio = detectionDistance / 100F;
        mMotionAreaRadius = mBigCircleRadius * (detectionDistance/100F);
    }
}
