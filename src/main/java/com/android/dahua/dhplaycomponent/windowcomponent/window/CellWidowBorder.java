/*
 * Draws a stroked rectangle the size of the view in a single colour, which is set at construction
 * or changed later through setColorID.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The frame drawn around the selected cell.
 */
public class CellWidowBorder extends View {
    private final Paint mPaint = new Paint();

    public CellWidowBorder(Context context, int color) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is in pixels.
        mPaint.setStrokeWidth(4);
        mPaint.setColor(color);
    }

    public void setColorID(int color) {
        mPaint.setColor(color);
        // The redraw request makes the new colour show without waiting for another layout.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the view's edges, so about half of its 4 pixels is clipped off
        // and roughly 2 pixels show on each side.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }
}
