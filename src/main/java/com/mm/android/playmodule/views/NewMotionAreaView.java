/*
 * Keeps a grid of byte cells (the inherited mAreas, 0 or 1 per cell) and reports every change to
 * one listener. Inverting, clearing and each edit through onAreaEdited all redraw and then pass
 * the grid to the listener. Redrawing can be held back while the finger is down: onTouchEvent
 * marks the view pressed during down and move, and invalidate skips drawing then unless dragging
 * animation is on.
 */
package com.mm.android.playmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Arrays;

/**
 * 专业版动检区域控件：涂选或擦除（setMode 0/1）格子，可反选、清空，每次改动通知监听者
 */
public class NewMotionAreaView extends MotionAreaView {

    public interface MotionAreaChangedListener {
        /**
         * The listener receives the view's own grid array rather than a copy, so changes it makes
         * show in the view and later edits change what it holds.
         */
        void onMotionAreaChanged(byte[][] areas);
    }

    private MotionAreaChangedListener mListener;
    /**
     * True by default, so every edit redraws at once.
     */
    private boolean mDraggingAnimation = true;

    public NewMotionAreaView(Context context) {
        super(context);
    }

    public NewMotionAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewMotionAreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMotionAreaChangedListener(MotionAreaChangedListener listener) {
        mListener = listener;
    }

    /**
     * With the animation off the grid is redrawn only when the finger lifts.
     */
    public void setDraggingAnimation(boolean draggingAnimation) {
        mDraggingAnimation = draggingAnimation;
    }

    @Override
    public void invalidate() {
        // While pressed with the animation off, redraw requests are dropped; the next invalidate
        // after pressed is cleared draws the grid again.
        if (mDraggingAnimation || !isPressed()) {
            super.invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pressed is true only for down and move, so an up or cancel clears it before the
        // superclass handles the event, and any redraw that follows goes through.
        setPressed(event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE);
        boolean handled = super.onTouchEvent(event);
        // When the superclass does not take the event, the pressed state is dropped and the grid
        // redrawn so a held-back redraw is not lost.
        if (!handled) {
            setPressed(false);
            invalidate();
        }
        return handled;
    }

    public void reverseArea() {
        if (mAreas == null) {
            return;
        }
        for (byte[] row : mAreas) {
            for (int c = 0; c < row.length; c++) {
                // Any non-zero cell becomes 0 and a 0 cell becomes 1, e.g. a row {1, 0, 2} becomes
                // {0, 1, 0}.
                row[c] = (byte) (row[c] == 0 ? 1 : 0);
            }
        }
        invalidate();
        notifyChanged();
    }

    public void clearSelectedArea() {
        if (mAreas == null) {
            return;
        }
        for (byte[] row : mAreas) {
            Arrays.fill(row, (byte) 0);
        }
        invalidate();
        notifyChanged();
    }

    @Override
    protected void onAreaEdited(int row, int col) {
        invalidate();
        notifyChanged();
    }

    private void notifyChanged() {
        if (mListener != null) {
            mListener.onMotionAreaChanged(mAreas);
        }
    }
}
