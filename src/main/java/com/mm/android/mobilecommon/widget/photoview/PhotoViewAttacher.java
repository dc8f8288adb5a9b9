/*
 * Every touch goes to both detectors: a pinch multiplies the current scale, and double taps reach
 * whatever listener was set from outside. mZoom gathers the zoom steps in view coordinates, and
 * each setScale rebuilds the image matrix as the fit-to-view matrix followed by mZoom.
 */
package com.mm.android.mobilecommon.widget.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Lets an ImageView be zoomed by pinching and by double taps; the picture starts fitted to the
 * view.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    static final float MIN_SCALE = 1f;
    static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private final Matrix mZoom = new Matrix();
    private float mScale = 1f;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // This listener does nothing, so only the double-tap listener set later acts.
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at scale 2, a pinch factor of 1.1 asks for 2.2.
                setScale(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        mGestureDetector.setOnDoubleTapListener(listener);
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Zooms to scale (kept within 1 to 3) around the point (x, y) of the view
     */
    public void setScale(float scale, float x, float y) {
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        // mZoom is scaled by the step from the old scale, e.g. 1.5 about (x, y) to go from 2 to 3;
        // at a limit the step is 1 and nothing moves.
        mZoom.postScale(target / mScale, target / mScale, x, y);
        if (target == MIN_SCALE) {
            // The reset drops the shift left by zooming about off-centre points, so scale 1 is
            // exactly the fitted picture.
            mZoom.reset();
        }
        mScale = target;
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix fit = new Matrix();
        if (mImageView.getDrawable() != null) {
            fit.setRectToRect(new android.graphics.RectF(0, 0, mImageView.getDrawable().getIntrinsicWidth(),
                            mImageView.getDrawable().getIntrinsicHeight()),
                    new android.graphics.RectF(0, 0, mImageView.getWidth(), mImageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // postConcat applies the zoom after the fit, which is why x and y are view coordinates.
        fit.postConcat(mZoom);
        mImageView.setImageMatrix(fit);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Consuming every event keeps the detectors fed for the whole gesture; the ImageView's own
        // onTouchEvent is then not called.
        return true;
    }
}
