/*
 * Clips the ImageView's usual drawing to a rectangle the size of the view with rounded corners,
 * and rebuilds the path on every draw so it follows size changes.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners
 */
public class CornerRectImageView extends ImageView {

    private final Path mPath = new Path();
    private final float mRadius;

    public CornerRectImageView(Context context) {
        this(context, null);
    }

    public CornerRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels for this screen, for example 12 px at density 3, fixed at construction.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        // Saving before and restoring after keeps the clip to this view's own drawing.
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
