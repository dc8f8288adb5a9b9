/*
 * Meant to be set through PhotoView or its attacher: each double tap toggles the attacher between
 * two scales. Single taps and the double tap's own events are left unhandled.
 */
package com.mm.android.mobilecommon.widget.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap zooms in two steps: from fitted to twice, then back to fitted
 */
public class TwoTipDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private final PhotoViewAttacher mAttacher;

    public TwoTipDoubleTapListener(PhotoViewAttacher attacher) {
        mAttacher = attacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Example: scale 1 or 1.5 goes to 2 about the tap point; 2, or 2.8 after a pinch, goes
        // back to 1.
        mAttacher.setScale(mAttacher.getScale() < 2f ? 2f : PhotoViewAttacher.MIN_SCALE, e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
