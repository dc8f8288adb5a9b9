/*
 * Holds an mRow by mCol byte grid. setRowAndCol allocates it cleared and must come before
 * setAreas, which does nothing while no grid exists. ACTION_DOWN snapshots the grid and the start
 * cell, and every later event redraws the rectangle from that snapshot, so the rectangle can grow
 * and shrink freely. ACTION_UP or ACTION_CANCEL then calls the onAreaEdited hook.
 */
package com.mm.android.playmodule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 动检区域编辑控件：把画面分成 行×列 的格子，拖出的矩形内的格子被选中（编辑模式）或清除（删除模式）；
 * 拖动模式下不处理触摸，交给外层滚动控件移动画面。格子值 1 为选中，0 为未选中。
 */
public class MotionAreaView extends View {
    /**
     * Any mode other than MODE_DELETE or MODE_DRAG edits: fillRect writes 0 only for MODE_DELETE,
     * and onTouchEvent declines only MODE_DRAG.
     */
    public static final int MODE_EDIT = 0;
    public static final int MODE_DELETE = 1;
    public static final int MODE_DRAG = 2;

    protected int mRow;
    protected int mCol;
    protected byte[][] mAreas;
    protected int mMode = MODE_EDIT;
    /**
     * A copy of the grid taken at ACTION_DOWN; cells outside the rectangle are restored from it on
     * every move.
     */
    private byte[][] mAreasAtTouch;
    private int mStartRow;
    private int mStartCol;
    private ViewGroup[] mScrollViews = new ViewGroup[0];
    private final Paint mFillPaint = new Paint();
    private final Paint mLinePaint = new Paint();

    public MotionAreaView(Context context) {
        this(context, null);
    }

    public MotionAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MotionAreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFillPaint.setColor(Color.argb(100, 255, 0, 0));
        mLinePaint.setColor(Color.argb(120, 255, 255, 255));
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The scroll views that hold this view are kept from taking the touches while cells are edited.
     */
    public void setScrollView(ViewGroup vScrollView, ViewGroup hScrollView) {
        mScrollViews = new ViewGroup[]{vScrollView, hScrollView};
    }

    /**
     * The play window lies under this view; in drag mode the touches this view leaves reach it and
     * the scroll views, so nothing is kept here.
     */
    public void setPlayView(View playView) {
    }

    public void setRowAndCol(int row, int col) {
        mRow = row;
        mCol = col;
        // A fresh array is all 0, so any earlier selection is lost.
        mAreas = new byte[row][col];
        invalidate();
    }

    /**
     * Copies the grid; cells beyond the size set by setRowAndCol are dropped.
     */
    public void setAreas(byte[][] areas) {
        if (mAreas == null || areas == null) {
            return;
        }
        // Bounds are checked per row: a 10 by 20 source copied into an 18 by 22 grid fills that
        // block and leaves the rest unchanged.
        for (int r = 0; r < mRow && r < areas.length; r++) {
            for (int c = 0; c < mCol && c < areas[r].length; c++) {
                mAreas[r][c] = areas[r][c];
            }
        }
        invalidate();
    }

    public byte[][] getAreas() {
        // This is the live array, so later touches change what the caller holds.
        return mAreas;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAreas == null || mRow == 0 || mCol == 0) {
            return;
        }
        // Float cell sizes spread the rounding: width 1000 over 22 columns gives about 45.45 px
        // per cell.
        float cellW = (float) getWidth() / mCol;
        float cellH = (float) getHeight() / mRow;
        for (int r = 0; r < mRow; r++) {
            for (int c = 0; c < mCol; c++) {
                if (mAreas[r][c] != 0) {
                    canvas.drawRect(c * cellW, r * cellH, (c + 1) * cellW, (r + 1) * cellH, mFillPaint);
                }
            }
        }
        for (int r = 0; r <= mRow; r++) {
            canvas.drawLine(0, r * cellH, getWidth(), r * cellH, mLinePaint);
        }
        for (int c = 0; c <= mCol; c++) {
            canvas.drawLine(c * cellW, 0, c * cellW, getHeight(), mLinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declining ACTION_DOWN in drag mode means no further events of that gesture come here, so
        // the views below and the parents get them.
        if (mMode == MODE_DRAG || mAreas == null || mRow == 0 || mCol == 0) {
            return false;
        }
        // Example: with height 900 and 18 rows, y 455 falls in row 9; a finger dragged past an
        // edge is clamped, so y 950 gives row 17.
        int row = Math.max(0, Math.min(mRow - 1, (int) (event.getY() * mRow / getHeight())));
        int col = Math.max(0, Math.min(mCol - 1, (int) (event.getX() * mCol / getWidth())));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The scroll views and the direct parent are asked not to intercept, so for the
                // rest of the gesture the drag edits cells instead of scrolling.
                for (ViewGroup v : mScrollViews) {
                    if (v != null) {
                        v.requestDisallowInterceptTouchEvent(true);
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                mAreasAtTouch = new byte[mRow][];
                // Each row is cloned, since cloning only the outer array would share the rows.
                for (int r = 0; r < mRow; r++) {
                    mAreasAtTouch[r] = mAreas[r].clone();
                }
                mStartRow = row;
                mStartCol = col;
                // Filling at once makes a tap with no move set or clear that single cell.
                fillRect(row, col);
                break;
            case MotionEvent.ACTION_MOVE:
                fillRect(row, col);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fillRect(row, col);
                onAreaEdited(row, col);
                break;
        }
        return true;
    }

    /**
     * Sets the grid to its state at the touch, with the rectangle from the touch cell to (row, col)
     * selected, or cleared in delete mode.
     */
    private void fillRect(int row, int col) {
        byte value = (byte) (mMode == MODE_DELETE ? 0 : 1);
        for (int r = 0; r < mRow; r++) {
            for (int c = 0; c < mCol; c++) {
                // Min and max let the drag go either way: from (5, 8) to (2, 3) it covers rows 2
                // to 5 and columns 3 to 8.
                boolean inRect = r >= Math.min(row, mStartRow) && r <= Math.max(row, mStartRow)
                        && c >= Math.min(col, mStartCol) && c <= Math.max(col, mStartCol);
                // Restoring from the snapshot undoes cells that a larger rectangle earlier in the
                // same touch had changed.
                mAreas[r][c] = inRect ? value : mAreasAtTouch[r][c];
            }
        }
        invalidate();
    }

    /**
     * Called when a touch has finished editing the grid.
     */
    protected void onAreaEdited(int row, int col) {
    }
}
