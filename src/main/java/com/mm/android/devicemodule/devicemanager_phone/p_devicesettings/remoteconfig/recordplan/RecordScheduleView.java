package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.recordplan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mm.android.devicemodule.devicemanager_base.entity.Time;
import com.mm.android.devicemodule.R;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Week-by-hour schedule grid. It has mCol + 1 columns and mRow + 1 rows; the extra column holds
 * hour labels and the extra row holds date labels. Each day column is split into thirds, used as
 * lanes for normal, motion and alarm recording bars.
 */
public class RecordScheduleView extends View { 
	
	private static final String NAMESPACE = "http://schemas.android.com/apk/res/android";
	/**
	 * 86400 seconds in a day. Time.getSeconds() is scaled against this, so a full day spans the
	 * column from the header down to the bottom edge.
	 */
	private static final int SECONDS = 24 * 60 * 60;

	private int mOtherColor = Color.rgb(101, 117, 135);
	private int mUnChooseColor = Color.rgb(184, 199, 217);
	private int mNormalColor = Color.rgb(64, 187, 113);
	private int mMotionColor = Color.rgb(255, 140, 21);
	private int mAlarmColor  = Color.rgb(234, 80, 80);
	
	private int mLineColor1 = Color.rgb(177, 177, 148);
	private int mLineColor2 = Color.rgb(255, 255, 255);	
	
	private int mDateFontColor = Color.rgb(255, 255, 255);
	private int mDateBackColor = Color.rgb(67, 82, 100);
	
	private int mTimeFontColor = Color.rgb(82, 82, 70);
	private int mTimeBackColor = Color.rgb(155, 173, 194);
	
	private int mWidth;
	private int mHeight;
	/**
	 * Hours per row, so mRow = 24 / mInterval. The default of 2 gives 12 rows. Bars are always
	 * scaled to the whole day, so the hour labels only line up with them when this divides 24.
	 */
	private int mInterval = 2;
	private int mRow = 0;
	private int mCol = 0;
	
	private int mDateFontSize = 0;
	private int mTimeFontSize = 0;
	
	/**
	 * Seven blank placeholders give drawDate text to draw before setTimes is called. mSetTimes
	 * stays null until then, so drawTimes draws nothing.
	 */
	private String[] mDateArray = {" "," "," "," "," "," "," "}; 

	private Map<String, List<RecordTime>> mSetTimes = null;
	
	public RecordScheduleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Only a starting guess. onSizeChanged replaces both values with the measured size.
		mWidth = attrs.getAttributeIntValue(NAMESPACE, "layout_width", 250);
		mHeight = attrs.getAttributeIntValue(NAMESPACE, "layout_height", 250);
		setBackgroundColor(mUnChooseColor);
		// The column count comes from the week string array, not from the number of days passed to
		// setTimes.
		mCol = context.getResources().getStringArray(R.array.week).length;
		mRow = 24 / mInterval;
	}	
	
	public void setTimes(Map<String, List<RecordTime>> times) {
		
		// A null or empty map keeps the previous dates and bars.
		if (times == null || times.isEmpty()) {
			return;
		}
		
		// Keys are copied in the map's iteration order, and that order becomes the column order. A
		// map with a defined order is needed for days to appear in sequence.
		String[] date = new String[times.size()];
		int i = 0;
		
		Iterator<Map.Entry<String, List<RecordTime>>> iter = times.entrySet().iterator();
		
		while (iter.hasNext()) {
			Map.Entry<String, List<RecordTime>> entry = (Map.Entry<String, List<RecordTime>>) iter.next();
			
			date[i] = entry.getKey();
			
			i++;
		}		

		// drawDate reads indexes 0 to mCol - 1 of this array, so callers pass at least as many
		// days as the week array has.
		mDateArray = date;
		mSetTimes = times;
		
		invalidate();
	}
	
	/**
	 * Non-positive values are ignored, which also keeps 24 / mInterval from dividing by zero.
	 */
	public void setTimeInterval(int Interval){
		if(Interval > 0){
			mInterval=Interval;
			mRow = 24 / mInterval;
			invalidate();
		}
	}
	
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

    }
	
	@Override
	protected void onDraw(Canvas canvas) {

		// Order matters. The hour column fills the full height and the date row is painted over
		// its top. The corner cell covers both, grid lines come next, and bars are drawn last so
		// they sit on top of the lines.
		drawTime(canvas);
		
		drawDate(canvas);
		
		drawOther(canvas);

		drawLines(canvas);
		
		drawTimes(canvas);
	}
	
	private void drawLines(Canvas canvas) {
		Paint p = new Paint();
		p.setFlags(Paint.ANTI_ALIAS_FLAG);
		p.setAntiAlias(true);
		p.setColor(mLineColor1);
		p.setStrokeWidth(1);
		p.setStyle(Paint.Style.STROKE);
		
		// Example: width 800 with 7 days gives 100 px per column; height 650 with 12 rows gives 50
		// px per row.
		float intervalX = (float)mWidth / (float)(mCol + 1);
		float intervalY = (float)mHeight / (float)(mRow + 1);
		
		Paint dateLine = new Paint();
		dateLine.setFlags(Paint.ANTI_ALIAS_FLAG);
		dateLine.setAntiAlias(true);
		dateLine.setColor(Color.rgb(105, 128, 158));
		dateLine.setStrokeWidth(1);
		dateLine.setStyle(Paint.Style.STROKE);
		
		Paint timeLine = new Paint();
		timeLine.setFlags(Paint.ANTI_ALIAS_FLAG);
		timeLine.setAntiAlias(true);
		timeLine.setColor(Color.rgb(105, 128, 158));
		timeLine.setStrokeWidth(1);
		timeLine.setStyle(Paint.Style.STROKE);
		
		Paint colorPaint = new Paint();
		colorPaint.setAntiAlias(true);
		colorPaint.setStyle(Paint.Style.FILL);
		colorPaint.setColor(mUnChooseColor);

		// Thirds of a day column, matching the three bar lanes in drawTimes.
		float intervalXSub = (float)intervalX / 3;
		float intervalXSub2 = (float)intervalX * 2 / 3; 
		
		for (int i = 1; i <= mCol; i++) {
			
			float stopX = intervalX * i;
			canvas.drawLine(stopX, 0, stopX, intervalY, dateLine);			
			canvas.drawLine(stopX, intervalY, stopX, mHeight, p);
			
			canvas.drawLine(stopX + intervalXSub, intervalY, stopX + intervalXSub, mHeight, p);
			canvas.drawLine(stopX + intervalXSub2, intervalY, stopX + intervalXSub2, mHeight, p);
			
			canvas.drawRect(stopX, intervalY, stopX + intervalXSub, mHeight, colorPaint);
		}
		
		for (int i = 1; i <= mRow; i++) {
			
			float stopY = intervalY * i;
			canvas.drawLine(0, stopY, intervalX, stopY, timeLine);			
			canvas.drawLine(intervalX, stopY, mWidth, stopY, p);
		}	
		
		// draw white line
		p.setColor(mLineColor2);
		dateLine.setColor(Color.rgb(113, 113, 108));
		timeLine.setColor(Color.rgb(182, 182, 176));

		// Second pass, shifted 1 px right and down in lighter colours, so each grid line gets a
		// highlight edge.
		for (int i = 1; i <= mCol; i++) {
			
			float stopX = intervalX * i + 1;
			canvas.drawLine(stopX, 0, stopX, intervalY, dateLine);			
			canvas.drawLine(stopX, intervalY, stopX, mHeight, p);
			
			canvas.drawLine(stopX + intervalXSub, intervalY, stopX + intervalXSub, mHeight, p);
			canvas.drawLine(stopX + intervalXSub2, intervalY, stopX + intervalXSub2, mHeight, p);
		}
		
		for (int i = 1; i <= mRow; i++) {
			
			float stopY = intervalY * i + 1;
			canvas.drawLine(0, stopY, intervalX, stopY, timeLine);			
			canvas.drawLine(intervalX, stopY, mWidth, stopY, p);
		}	
	}
	
	private void drawDate(Canvas canvas) {
		float intervalX = (float)mWidth / (float) (mCol + 1);
		float intervalY = (float)mHeight / (float) (mRow + 1);
		
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		p.setColor(mDateBackColor);
		canvas.drawRect(0, 0, mWidth, intervalY, p);
		
		// Label text is a third of the header row height.
		mDateFontSize = (int)(intervalY / 3);
		
		p.setStyle(Paint.Style.STROKE);
		p.setColor(mDateFontColor);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(mDateFontSize);
		
		Paint.FontMetrics fm = p.getFontMetrics();
		// Baseline halfway between the row height and the text height. For example, a 50 px row
		// with 20 px text gives a baseline at 35.
		float d = (float) (intervalY + ((fm.bottom - fm.top))) / 2;
		
		for (int i = 0; i < mCol; i ++) {			
			String s = mDateArray[i];
			float x1 = intervalX * (i + 1);
			float x2 = intervalX * (i + 2);
			
			// Centre of day column i. For example, columns at 100 and 200 give x = 150.
			canvas.drawText(s, (int)(x1 + x2) >> 1, d, p);
		}
	}
	
	private void drawTime(Canvas canvas) {
		float intervalX = (float)mWidth / (float) (mCol + 1);
		float intervalY = (float)mHeight / (float) (mRow + 1);
		
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		p.setColor(mTimeBackColor);
		canvas.drawRect(0, 0, intervalX, mHeight, p);
		
		mTimeFontSize = (int)(intervalY / 3);
		
		p.setStyle(Paint.Style.STROKE);
		p.setColor(mTimeFontColor);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(mTimeFontSize);
		
		Paint.FontMetrics fm = p.getFontMetrics();
		// Baseline sits two thirds of the text height below each row line.
		float d = (float) ((fm.bottom - fm.top)) / 3 * 2;
		
		// mRow + 1 labels. Label i reads mInterval * i hours and sits under the line at y =
		// intervalY * (i + 1), which is where drawTimes places that hour.
		for (int i = 0; i <= mRow; i ++) {			
			String s = getTime(i);
			int y1 = (int) ((intervalY * i) + intervalY);
			
			canvas.drawText(s, (int)intervalX >> 1, y1 + d, p);
		}
	}
	
	private void drawOther(Canvas canvas) {
		float intervalX = (float)mWidth / (float) (mCol + 1);
		float intervalY = (float)mHeight / (float) (mRow + 1);
		
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		
		p.setColor(mOtherColor);
		canvas.drawRect(0, 0, intervalX, intervalY, p);
	}

	private void drawTimes(Canvas canvas) {
		
		if (mSetTimes == null) {
			return ;
		}
		
		float intervalX = (float)mWidth / (float) (mCol + 1);
		float intervalY = (float)mHeight / (float) (mRow + 1);

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);


		float stopX = 0;		
		float intervalXSub = (float)intervalX / 3;
		float intervalXSub2 = (float)intervalX * 2 / 3; 		
		
		// Bars map 0 to 86400 s onto the range from the header height down to mHeight. Example:
		// height 650 and header 50 leave 600 px, so 06:00 (21600 s) lands at 50 + 150 = 200.
		float d = intervalY;
		
		for (int i = 0; i < mDateArray.length; i++) {
			
			if (mDateArray[i] == null) {
				continue;
			}
			
			// Looked up with the same key strings that setTimes stored.
			List<RecordTime> dayTime = mSetTimes.get(mDateArray[i]);			
			Iterator iter = dayTime.iterator();
			
			
			while (iter.hasNext()) {
				RecordTime recordTime = (RecordTime) iter.next();

				float y1 = 0, y2 = 0;
				
				// Each entry may carry up to three spans, and a null span leaves its lane empty.
				// The half-pixel shift keeps each bar off the line on the lane's left edge.
				if (recordTime.normalTime != null) {
					
					Time startTime = recordTime.normalTime.startTime;
					Time endTime = recordTime.normalTime.endTime;
				
					y1 = ((float)startTime.getSeconds() * ((float)mHeight - d) / (float)SECONDS) + d;
					y2 = ((float)endTime.getSeconds() * ((float)mHeight - d) / (float)SECONDS) + d;
					stopX = (i + 1) * intervalX;
				
					float startX = stopX + 0.5f;
					float stopX1 = startX + intervalXSub - 0.5f;
				
					p.setColor(mNormalColor);
					canvas.drawRect(startX, y1, stopX1, y2, p);
				}
				
				if (recordTime.motionTime != null) {
					
					Time startTime = recordTime.motionTime.startTime;
					Time endTime = recordTime.motionTime.endTime;
				
					y1 = ((float)startTime.getSeconds() * ((float)mHeight - d) / (float)SECONDS) + d;
					y2 =  ((float)endTime.getSeconds() * ((float)mHeight - d) / (float)SECONDS) + d;
					stopX = (i + 1) * intervalX;

					float startX = stopX + intervalXSub + 0.5f;
					float stopX2 = startX + intervalXSub - 0.5f;
				
					p.setColor(mMotionColor);
					canvas.drawRect(startX, y1, stopX2, y2, p);
				}

				if (recordTime.alarmTime != null) {

					Time startTime = recordTime.alarmTime.startTime;
					Time endTime = recordTime.alarmTime.endTime;

					y1 = ((float)startTime.getSeconds() * ((float)mHeight - d) / (float)SECONDS) + d;
					y2 =  ((float)endTime.getSeconds() * ((float)mHeight - d) / (float)SECONDS) + d;
					stopX = (i + 1) * intervalX;

					float startX = stopX + intervalXSub2 + 0.5f;
					float stopX2 = startX + intervalXSub - 0.5f;

					p.setColor(mAlarmColor);
					canvas.drawRect(startX, y1, stopX2, y2, p);
				}				
			}
		}
	}
	
	private String getTime(int row) {
		// Locale.US keeps ASCII digits on every device locale. Row 3 with interval 2 gives
		// "06:00".
		String s = String.format(Locale.US, "%02d:00", mInterval * row);
		return s;
	}
}
