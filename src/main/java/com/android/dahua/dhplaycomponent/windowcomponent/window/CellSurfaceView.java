package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.lechange.opensdk.LCOpenSDK_PlayWindow;

/**
 * The picture of a cell: a surface and the player that draws on it. The player is told the cell's
 * index, which it reports back with its events. Surface events go to the cell.
 */
public class CellSurfaceView extends FrameLayout implements SurfaceHolder.Callback {
    private final CellPlayWindow mCellPlayWindow;
    private final SurfaceView mSurfaceView;
    private final LCOpenSDK_PlayWindow mPlayWindow = new LCOpenSDK_PlayWindow();

    public CellSurfaceView(Context context, CellPlayWindow cellPlayWindow, int index) {
        super(context);
        mCellPlayWindow = cellPlayWindow;
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        mPlayWindow.initPlayWindow(context, this, index);
    }

    public LCOpenSDK_PlayWindow getLCPlayWindow() {
        return mPlayWindow;
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public void playVideo() {
        mSurfaceView.setVisibility(VISIBLE);
    }

    /**
     * The surface stays; the cell covers it with its own views.
     */
    public void stopVideo() {
    }

    public void showCellWindow() {
        mSurfaceView.setVisibility(VISIBLE);
    }

    public void hidePlayWindow() {
        mSurfaceView.setVisibility(GONE);
    }

    public void showFocus() {
        setSelected(true);
    }

    public void lostFocus() {
        setSelected(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mCellPlayWindow.onSurfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mCellPlayWindow.onSurfaceChanged(holder, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCellPlayWindow.onSurfaceDestroyed(holder);
    }
}
