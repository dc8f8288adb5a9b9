/*
 * Draws a horizontally scrollable line chart: a gradient-filled polyline of yValues above a row of
 * xValues labels, a dashed grid, Y scale labels spread from the data minimum to maximum, and a
 * speech bubble showing the selected point's value. Callers supply xValues and yValues first, then
 * layout or updateView computes the origin and the scroll bounds. onDraw derives the value range
 * and then draws the line, the X axis with its bubble, and the Y labels, in that order. Every
 * point's x depends on the shared firstPointX, which onScroll clamps between firstMinX and
 * firstMaxX. Tapping a label below the axis changes mCurIndex and triggers a redraw.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.dahua.utility.LogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LineChartView extends View {


    private Paint paintWhite;
    private Paint paintBlue;
    private Paint paintRed;
    private Paint paintBack;
    private Paint paintText;   //画笔3坐标和圆点上面的文字
    private Paint paintXLabel;
    private Paint paintTransparent; // 用来填充折线区域的画笔

    /**
     * Label text per column; its size sets how many columns exist and how far the chart can
     * scroll, so it must be set before layout or updateView.
     */
    private List<String> xValues;
    /**
     * One value per column, mapped so the series minimum sits on the X axis and the maximum on the
     * top grid line.
     */
    private List<Float> yValues;
    private int mWidth;
    private int mHeight;

    private int originX;//原点的X轴
    private int originY;//原点的Y轴
    private int startX;//第一个点X的轴的位置
    private HashSet<Float> xPointSet;
    private SparseArray<Float> mXPointArray;//x轴每一个坐标点点的位置

    /**
     * Horizontal pixel step between consecutive points and labels; used identically for drawing,
     * hit testing and scroll bounds.
     */
    private int intervalX = 130;//X轴的间距
    /**
     * Replaced in onSizeChanged, so this initial value only holds until the first size is known.
     */
    private int intervalY = 80;//Y轴的间距
    private int xyTextSize = 24;//X,Y轴上面刻度的字体大小
    private int paddingTop = 140; //如果图表上面的有文字缩小可以调整这个大小
    private int paddingLeft = 110;
    private int paddingRight = 100;
    private int paddingDown = 120;//图表距离下面的距离
    private int scaleHeight = 10;//刻度长度
    private int textToXYAxisGap = 20;//刻度到圆点的距离
    private int leftRightExtra = 0;//各种扩展的参数
    private int lableCountY = 6;

    private int bigCircleR = 7;
    private int smallCircleR = 5;
    /**
     * Both limits are recomputed from yValues on every onDraw and then read by drawBrokenLine,
     * drawX and drawY.
     */
    private float maxValueY = 0f;
    private float minValueY;
    private int shortLine = 34;
    private int backGroundColor = Color.parseColor("#1d232a");

    private String legendTitle = "患者填写";//图例的左边标题


    private GestureDetector gestureDetector;

    /**
     * Scroll bounds for firstPointX: the maximum keeps the first point at its start position, and
     * the minimum brings the last point to the right edge.
     */
    private int firstMaxX;
    private int firstMinX;
    /**
     * Pixel x of the first data point; scrolling moves it, which shifts every point and label by
     * the same amount.
     */
    private int firstPointX;

    private Paint shadowPaint = new Paint();


    private String mPathStartColor;
    private String mPathEndColor;

    private Paint paintSelected;
    private Paint paintVerticalLine;

    /**
     * Top of the range used only when the whole series is zero and so has no span.
     */
    private float mDataMax = 20;
    private float mDataMin = 0;
    private float mCoorOriginX;
    private float mCoorOriginY;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.i("blue", "enter construction...");
        setBackgroundColor(backGroundColor);
        initPaint();
        gestureDetector = new GestureDetector(context, new MyOnGestureListener());
        initData();
        Log.i("blue", "leave construction...");
    }


    /**
     * Index of the highlighted column: its label gets a filled circle, a dashed vertical line and
     * a value bubble.
     */
    private int mCurIndex = 0;

    /**
     * The collections are created in the constructor because setXValues writes into them
     * immediately.
     */
    private void initData() {
        xPointSet = new HashSet<>();
        mXPointArray = new SparseArray<>();
    }

    private void initPaint() {
        //xy轴的画笔
        paintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintWhite.setColor(Color.WHITE);
        paintWhite.setStyle(Paint.Style.STROKE);

        //图例画笔
        paintBlue = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBlue.setColor(Color.parseColor("#0198cd"));
        paintBlue.setStrokeWidth(3);
        paintBlue.setStyle(Paint.Style.STROKE);


        paintBack = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBack.setColor(Color.parseColor("#272727"));
        paintBack.setStyle(Paint.Style.FILL);


        //图例画笔
        paintRed = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRed.setColor(Color.RED);
        paintRed.setStrokeWidth(3);
        paintRed.setStyle(Paint.Style.STROKE);

        //X，Y轴刻度字体画笔
        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setColor(Color.WHITE);

        paintText.setTextSize(xyTextSize);
        paintText.setStrokeWidth(2);

        //X轴标签画笔
        paintXLabel = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintXLabel.setColor(Color.WHITE);

        paintXLabel.setTextSize(19);
        paintXLabel.setStrokeWidth(2);
        paintXLabel.setTextAlign(Paint.Align.CENTER);


        /**
         *  折线区域填充的画笔
         */
        paintTransparent = new Paint(Paint.ANTI_ALIAS_FLAG);

        paintXLabel.setColor(Color.parseColor("#ffffffff"));
        paintXLabel.setTextSize(27);
        paintXLabel.setStrokeWidth(2);
        paintXLabel.setTextAlign(Paint.Align.CENTER);

        paintVerticalLine = new Paint();
        paintVerticalLine.setStyle(Paint.Style.STROKE);
        paintVerticalLine.setColor(Color.WHITE);

        DashPathEffect dash = new DashPathEffect(new float[]{10, 5}, 0);
        paintVerticalLine.setPathEffect(dash);

        paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSelected.setColor(Color.parseColor("#2590FF"));
        paintSelected.setStrokeWidth(3);
        paintSelected.setStyle(Paint.Style.FILL);

        setmPathStartColor("#ff272227");
        setmPathEndColor("#ffff3737");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Splits the height above the bottom padding into lableCountY bands; e.g. h=600 gives
        // (600-120)/6 = 80 px per grid step.
        intervalY = (h - paddingDown) / lableCountY;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.i("blue", "enter onLayout...");
        if (changed) {
            initOriginPoint(true);
        }

        super.onLayout(changed, left, top, right, bottom);
        Log.i("blue", "leave onLayout...");
    }


    /**
     * Reads xValues.size(), so xValues must be set before this runs. With width 1080, 10 labels
     * and firstPointX reset to 110: firstMinX = 1080-110-9*130 = -200, giving a scroll range of
     * [-200, 110].
     */
    private void initOriginPoint(boolean isChangeFirstPointX) {
        mWidth = getWidth();
        mHeight = getHeight();
        originX = paddingLeft - leftRightExtra; //设置偏移项
        originY = mHeight - paddingDown;
        if (isChangeFirstPointX) {
            firstPointX = paddingLeft;
        }
        //滑动的x值
        firstMinX = mWidth - originX - (xValues.size() - 1) * intervalX - leftRightExtra;
        firstMaxX = firstPointX;
        setBackgroundColor(backGroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.i("blue", "enter onDraw...");
        /**
         *  以X轴为x轴，Y轴为y轴,计算坐标系
         *  mCoorOriginX 为绘制数据坐标系的原点x值
         *  mCoorOriginY数据坐标系的原点y值
         */
        mCoorOriginX = mWidth * 0.1f;
        mCoorOriginY = mHeight / 2f;


        if (yValues != null && yValues.size() > 0) {

            // Seeding min and max with the first value keeps the scan correct for all-negative or
            // all-positive series.
            minValueY = yValues.get(0);
            maxValueY = yValues.get(0);

            float perDataDy = mHeight / (mDataMax - mDataMin);


            for (int i = 0; i < yValues.size(); i++) {
                if (yValues.get(i) > maxValueY)
                    maxValueY = yValues.get(i);
                if (yValues.get(i) < minValueY)
                    minValueY = yValues.get(i);
            }
            // For a flat non-zero series, e.g. all values 5, the range becomes 0..5, so the line
            // sits at the top grid line rather than dividing by a zero span.
            if (maxValueY == minValueY)
                minValueY = 0;
            // An all-zero series still has no span, so mDataMax is used as its top.
            if (maxValueY == minValueY)
                maxValueY = mDataMax;

            // Order matters: the filled line is drawn first so the axis, labels, bubble and Y text
            // paint over it.
            drawBrokenLine(canvas);
            drawX(canvas);
            drawY(canvas);
        }

        Log.i("blue", "leave onDraw...");
    }

    private void drawX(Canvas canvas) {

        //绘制x轴
        Path path = new Path();
        path.moveTo(originX, originY);
        path.lineTo(mWidth, originY);
        Log.i("blue", "originX: " + originX + ", originY: " + originY);
        int i;
        for (i = 0; i < xValues.size(); i++) {
            // Each label's x uses the same formula as the data points, so labels stay aligned with
            // points while scrolling.
            xPointSet.add(new Float(firstPointX + intervalX * i));
            float x = firstPointX + intervalX * i;
            float y = originY + textToXYAxisGap;
            y += 25;
            y -= getTextHeight(paintText, xValues.get(i))/2;
            // 38 px box centred on the label; the same ±19 px is the tap hit area in onTouchEvent.
            RectF rectF = new RectF(x - 19, y - 19, x + 19, y + 19);

            Paint paint = new Paint();

            if (i == mCurIndex) {
                Log.i("blue", "mCurIndex=" + mCurIndex);
                // A 360-degree arc with the fill paint renders a full filled circle behind the
                // selected label.
                canvas.drawArc(rectF, 0, 360, false, paintSelected);
                Path verticalPath = new Path();
                verticalPath.moveTo(x, 0);
                // The dashed line runs from the top of the view to the X axis through the selected
                // column.
                verticalPath.lineTo(x, mHeight - paddingDown);
                canvas.drawPath(verticalPath, paintVerticalLine);

            }


            String s = xValues.get(i);
            float centerX = rectF.centerX();
            float centerY = rectF.centerY();
            // paintXLabel centres the text horizontally, and the baseline is pushed down by half
            // the glyph height to centre it vertically.
            canvas.drawText(s, centerX, centerY + getTextHeight(paintText, xValues.get(i))/2, paintXLabel);
        }
        canvas.drawPath(path, paintWhite); //X轴

        //绘制虚线
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.parseColor("#27405b")); //设置颜色
        Path path1 = new Path();
        DashPathEffect dash = new DashPathEffect(new float[]{8, 10, 8, 10}, 0);
        p.setPathEffect(dash);//绘制虚线
        // Grid lines start at i=1 because the i=0 position coincides with the X axis already
        // drawn.
        for (i = 0; i < lableCountY; i++) {//绘制水平虚线
            if (i == 0) {
            } else {
                path1.moveTo(originX, mHeight - paddingDown - leftRightExtra - intervalY * i);
                path1.lineTo(mWidth, mHeight - paddingDown - leftRightExtra - intervalY * i);
            }
        }
        canvas.drawPath(path1, p);


        /**
         * 绘制折现点上的数据对话框
         * 距离中间折点的距离在10px
         */
        float aver = (lableCountY - 1) * intervalY / (maxValueY - minValueY);
        for (i = 0; i < yValues.size(); i++) {
            float x = firstPointX + intervalX * i;
            // Same mapping as drawBrokenLine, so the bubble tip lands exactly on the line vertex:
            // baseline minus (value - min) * aver.
            float y = mHeight - paddingDown - leftRightExtra - yValues.get(i) * aver + minValueY * aver;
            float wid = getTextWidth(paintXLabel, String.valueOf(yValues.get(i)));
            float high = getTextHeight(paintXLabel, String.valueOf(yValues.get(i)));

            // Doubling the measured text size gives the bubble padding around the value text.
            wid = wid *  2;
            high = high * 2;
            Path bubble= new Path();
            if (i == mCurIndex) {
                /*****************气泡中间有一条尾巴***************/
                bubble.moveTo(x, y);
                bubble.lineTo(x - 5, y - 10);
                bubble.lineTo(x - wid/2, y - 10);
                bubble.lineTo(x - wid/2, y - 10 - high);
                bubble.lineTo(x + wid / 2, y - 10 - high);
                bubble.lineTo(x +  wid/2, y - 10);
                bubble.lineTo(x + 5, y - 10);
                bubble.close();

                canvas.drawPath(bubble, paintSelected);
                float centerX = x;
                float centerY = y - 10;//中心点位置
                RectF rect = new RectF(centerX - wid/2, centerY - high/2, x + wid/2==x?x:x+wid/2, centerY + high/2);
                // With a text height of 20 the box spans y-50 to y-10; the baseline at y-20 puts
                // the glyphs between y-40 and y-20, centred in the box.
                canvas.drawText(String.valueOf(yValues.get(i)), rect.centerX(),  rect.centerY() - getTextHeight(paintXLabel, String.valueOf(yValues.get(i))) / 2, paintXLabel);
            }
        }

    }

    /**
     * 绘制折线及其下方的渐变阴影
     *
     * @param canvas
     */
    private void drawBrokenLine(Canvas canvas) {
        // Builds one closed polygon from the polyline down to the X axis and back, so filling it
        // shades the area under the line.
        canvas.save();
        shadowPaint.reset();

        float aver = (lableCountY - 1) * intervalY / (maxValueY - minValueY);
        //以下为折线，阴影
        Path path = new Path();
        for (int i = 0; i < yValues.size(); i++) {
            if (i == 0) {
                path.moveTo(firstPointX, mHeight - paddingDown - leftRightExtra - yValues.get(i) * aver + minValueY * aver);
            } else {
                path.lineTo(firstPointX + intervalX * i, mHeight - paddingDown - leftRightExtra - yValues.get(i) * aver + minValueY * aver);
                // After the last vertex the path drops to the baseline and returns under the first
                // point; with a single value only a moveTo is recorded.
                if (i == yValues.size() - 1) {
                    path.lineTo(firstPointX + intervalX * i, mHeight - paddingDown);
                    path.lineTo(firstPointX, mHeight - paddingDown);
                    path.close();
                }
            }
        }

        canvas.drawPath(path, paintTransparent);

        Paint paint = shadowPaint;
        paint.setColor(Color.parseColor("#2590ff"));
        // The vertical gradient spans the whole view height, with mPathEndColor at the top and
        // mPathStartColor at the bottom. Both strings are parsed here, so an unparseable colour
        // throws during drawing.
        paint.setShader(new LinearGradient(0, 0, 0, mHeight, Color.parseColor(mPathEndColor), Color.parseColor(mPathStartColor), Shader.TileMode.CLAMP));
        paint.setAntiAlias(true); // 设置抗锯齿
        paint.setDither(true);


        canvas.drawPath(path, paint);

        paintBack.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        RectF rectFB = new RectF(0, 0, originX, mHeight);
        canvas.restore();
    }

    /**
     * Maps a value to a y coordinate around mCoorOriginY using perDataDy pixels per unit, with
     * larger values placed higher.
     */
    private float calDataYCoor(float dataValue, float perDataDy) {
        return mCoorOriginY - dataValue * perDataDy;
    }


    private void drawY(Canvas canvas) {
        canvas.save();
        //绘制y轴
        Path path = new Path();
        path.moveTo(originX, originY);
        int i;
        for (i = 0; i < lableCountY; i++) {//绘制垂直的XY轴
            if (i == 0) {
                path.lineTo(originX, mHeight - paddingDown - leftRightExtra);
            } else {
                path.lineTo(originX, mHeight - paddingDown - leftRightExtra - intervalY * i);
            }
            int lastPointY = mHeight - paddingDown - leftRightExtra - intervalY * i;
            if (i == lableCountY - 1) {
                int lastY = lastPointY - leftRightExtra - leftRightExtra / 2;
                canvas.drawLine(originX, lastPointY, originX, lastY, paintWhite);
            }
        }

/************************************通过具体数据计算y轴刻度*******************/
        float space = (float) (maxValueY - minValueY) / (lableCountY - 1);

        LogHelper.d("blue", String.format("minValueY:%f, maxValueY:%f, space:%f, lableCountY:%d", minValueY, maxValueY, space, lableCountY),null);

        List<String> yTitles = new ArrayList<>();
        DecimalFormat decimalFormat = new DecimalFormat("0.000");
        for (i = 0; i < lableCountY; i++) {
            yTitles.add(decimalFormat.format(minValueY + i * space));
        }

        for (i = 0; i < yTitles.size(); i++) {
            // Labels are right-offset by the width of a fixed sample string and vertically centred
            // on their grid line by adding half the sample's height.
            canvas.drawText(yTitles.get(i), originX - textToXYAxisGap - getTextWidth(paintText, "00.00"), mHeight - paddingDown - leftRightExtra - intervalY * i + getTextHeight(paintText, "00.00") / 2, paintText);
        }

        paintBack.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        RectF rectFB = new RectF(mWidth - paddingRight, 0, mWidth, mHeight);
        canvas.restore();
    }

    /**
     * Draws two legend entries side by side from x=350, each a short line with a ring marker and a
     * caption. The row is placed midway through the bottom padding, and the second entry's
     * position depends on the first caption's width.
     */
    private void drawLegend(Canvas canvas) {
        int x = 350;
        int y = mHeight - (paddingDown - textToXYAxisGap - getTextHeight(paintText, "06.00")) / 2;
        canvas.save();
        canvas.drawLine(x, y, shortLine * 2 + x, y, paintBlue);
        canvas.drawCircle(shortLine + x, y, bigCircleR, paintBlue);
        canvas.drawCircle(shortLine + x, y, smallCircleR, paintBack);
        canvas.drawText(legendTitle, shortLine * 2 + x + 10, getTextHeight(paintText, legendTitle) / 2 + y - 2, paintText);

        canvas.drawLine(shortLine * 2 + x + getTextWidth(paintText, legendTitle) + 20, y, shortLine * 2 + x + getTextWidth(paintText, legendTitle) + 20 + shortLine * 2, y, paintRed);
        canvas.drawCircle(shortLine * 2 + x + getTextWidth(paintText, legendTitle) + 20 + shortLine, y, bigCircleR, paintRed);
        canvas.drawCircle(shortLine * 2 + x + getTextWidth(paintText, legendTitle) + 20 + shortLine, y, smallCircleR, paintBack);
        canvas.drawText("护士填写", shortLine * 2 + x + getTextWidth(paintText, legendTitle) + 30 + shortLine * 2, getTextHeight(paintText, legendTitle) / 2 + y - 2, paintText);
        canvas.restore();
    }


    /**
     * 设置波浪渐变色的颜色
     *
     * @param start（开始的色值）
     * @param end（结束的色值）
     */
    public void setPathColor(String start, String end) {
        mPathStartColor = start;
        mPathEndColor = end;
    }

    public void setmPathStartColor(String mPathStartColor) {
        this.mPathStartColor = mPathStartColor;
    }

    public void setmPathEndColor(String mPathEndColor) {
        this.mPathEndColor = mPathEndColor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                Log.i("blue", "[x,y,rawX,rawY]=[" + x + ", " + y + ", " + rawX + ", " + rawY + "]");
                // Only touches below the X axis, in the label row, can change the selection.
                if(y <= originY) //only handle touching time line
                    break;
                for (int i = 0; i < xValues.size(); i++) {
                    float tmpX = firstPointX + intervalX * i;

                    // Picks the first label whose ±19 px band contains the touch; the selection is
                    // redrawn only if it actually changes.
                    if (tmpX - 19 < x && x < tmpX + 19) {
                        Log.i("blue", "press right area!" + i);
                        if (i != mCurIndex) {
                            mCurIndex = i;
                            invalidate();
                        }
                        break;
                    }
                }
                break;
        }

        //如果数据点少于7个，不处理滑动
        if (yValues != null && yValues.size() < 7) {
            return true;
        } else
            gestureDetector.onTouchEvent(event);

        return true;
    }

    class MyOnGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scrolling counts only if the gesture began inside the plot area, between the axes
            // and paddings.
            if (e1.getX() > originX && e1.getX() < mWidth - paddingRight && e1.getY() > paddingTop && e1.getY() < mHeight - paddingDown) {
                // distanceX is the previous x minus the current x, so it is negated to move the
                // points with the finger. Example: firstPointX=110, dragging 50 px left gives 60,
                // clamped into [firstMinX, firstMaxX].
                if (firstPointX+(-distanceX)>firstMaxX){
                    firstPointX = firstMaxX;
                }else if (firstPointX+(-distanceX)<firstMinX){
                    // When all points fit on screen firstMinX exceeds firstMaxX, and min() then
                    // pins the chart to its start position.
                    firstPointX = Math.min(firstMinX, firstMaxX);
                }else{
                    firstPointX = (int) (firstPointX + (-distanceX));
                }
                LogHelper.d("blue","after scroll, firstPointX: " + firstPointX, null);
                invalidate();
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }


    /**
     * Stores each label's x for the current firstPointX, keyed by index; these positions are not
     * refreshed when the chart scrolls.
     */
    public void setXValues(List<String> xValues) {
        this.xValues = xValues;
        for (int i = 0; i < xValues.size(); i++) {
            xPointSet.add(new Float(firstPointX + intervalX * i));
            float x = firstPointX + intervalX * i;
            mXPointArray.put(i, x);
        }
    }

    public void setYValues(List<Float> yValues) {
        this.yValues = yValues;
    }

    /**
     * Selects pos and resets scrolling to the start, then recomputes the scroll bounds before
     * redrawing.
     */
    public void updateView(int pos) {
        mCurIndex = pos;
        initOriginPoint(true);
        LogHelper.d("blue", "in updateView, before call invalidate", null);
        invalidate();
        LogHelper.d("blue", "in updateView, after call invalidate", null);
    }

    private int getTextWidth(Paint paint, String str) {
        return (int) paint.measureText(str);
    }

    /**
     * 获取绘制字符的高度
     */
    private int getTextHeight(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }
}
