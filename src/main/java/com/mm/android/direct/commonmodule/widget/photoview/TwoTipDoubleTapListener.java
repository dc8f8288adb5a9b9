package com.mm.android.direct.commonmodule.widget.photoview;

/**
 * Double taps zoom to twice and back; the same as the common module's.
 */
public class TwoTipDoubleTapListener extends com.mm.android.mobilecommon.widget.photoview.TwoTipDoubleTapListener {

    public TwoTipDoubleTapListener(PhotoViewAttacher attacher) {
        super(attacher);
    }
}
