/*
 * Draws a green two-pixel outline of the rectangle spanned by a fixed start point and a moving
 * current point. setPointStart sets one corner, setPointRect moves the other and requests a layout
 * pass, and clearDate zeroes both.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class CellWindowSitPositionCoordiater extends View{

	private float pointXStart;
	private float pointYStart;
	
	private float pointX;
	private float pointY;
	
	public CellWindowSitPositionCoordiater(Context context) {
		super(context);	
	}
	
	public void setPointStart(float x, float y) {
		pointXStart = x;
		pointYStart = y;
	}
	
	public void setPointRect(float x, float y) {
		
		pointX = x;
		pointY = y;
		
		requestLayout();
	}
	
	public void clearDate() {
		pointX = 0;
		pointY = 0;
		pointXStart = 0;
		pointYStart = 0;
		
		requestLayout();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Taking the min and max of each axis keeps the edges ordered whichever way the point
		// moved from the start; after clearDate the outline collapses to the origin.
		float left = pointX > pointXStart?pointXStart:pointX;
		float top = pointY > pointYStart?pointYStart:pointY;
		float rigth = pointX > pointXStart?pointX:pointXStart;
		float bottom = pointY > pointYStart?pointY:pointYStart;
		
		canvas.drawRect(left, top, rigth, bottom, createPaint());
	}

	
	private Paint createPaint() {
		
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(Color.GREEN);
		
		return mPaint;
	}
}
