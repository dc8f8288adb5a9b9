/*
 * A zoomable picture whose zoom and touch handling come from its own PhotoViewAttacher, created
 * once in the constructor. getIPhotoViewImplementation hands that attacher out, and double-tap
 * listeners are set on it.
 */
package com.mm.android.direct.commonmodule.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;

/**
 * The common module's zoomable picture, handing out this package's attacher, which takes over the
 * view's touches.
 */
public class PhotoView extends com.mm.android.mobilecommon.widget.photoview.PhotoView {
    /**
     * Final and created with the view, so the getter never returns null after construction.
     */
    private final PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoViewAttacher(this);
    }

    @Override
    public PhotoViewAttacher getIPhotoViewImplementation() {
        return mAttacher;
    }

    @Override
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        // Goes to this view's attacher, where its double taps are handled.
        mAttacher.setOnDoubleTapListener(listener);
    }
}
