package com.mm.android.direct.commonmodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three segments under a password field; updateBar(level) colours the first level of them (0 weak
 * to 3 strong, as StringUtility.getPwdStrength rates it).
 */
public class PwdStrengthBar extends View {
    private static final int[] COLORS = {Color.RED, Color.rgb(255, 160, 0), Color.rgb(0, 170, 0)};

    private final Paint mPaint = new Paint();
    private int mLevel;

    public PwdStrengthBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateBar(int level) {
        mLevel = Math.max(0, Math.min(COLORS.length, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) COLORS.length;
        for (int i = 0; i < COLORS.length; i++) {
            mPaint.setColor(i < mLevel ? COLORS[mLevel - 1] : Color.LTGRAY);
            canvas.drawRect(i * w + 2, 0, (i + 1) * w - 2, getHeight(), mPaint);
        }
    }
}
