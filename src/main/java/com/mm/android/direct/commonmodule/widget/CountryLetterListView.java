/*
 * Draws 26 letters in equal rows down the view and turns a touch's height into one of them.
 * onTouchEvent sets the chosen index, tells the listener, and redraws. onDraw then paints that
 * letter in blue and the rest in gray. A finger lifted or cancelled clears the choice.
 */
package com.mm.android.direct.commonmodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A to Z strip beside the country list. Touching or sliding over a letter reports it, so the
 * list can jump to that section.
 */
public class CountryLetterListView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    /**
     * -1 means no letter is touched, so none is drawn in blue.
     */
    private int mChoose = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public CountryLetterListView(Context context) {
        super(context);
    }

    public CountryLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountryLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height: at 520 px that is 20 px a row.
        float cell = (float) getHeight() / LETTERS.length;
        // The text fills 70% of a row, 14 px for 20 px rows.
        mPaint.setTextSize(cell * 0.7f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.BLUE : Color.GRAY);
            // The baseline sits 80% down the letter's row: "B" (i = 1) is drawn at 20 * 1.8 = 36
            // px.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y = 100 on a 520 px view gives 100 / 520 * 26 = 5, so "F". Points far enough
        // above or below the view fall outside 0 to 25 and are ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
        } else if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        invalidate();
        // Claims the whole gesture, so move events keep arriving while the finger slides.
        return true;
    }
}
