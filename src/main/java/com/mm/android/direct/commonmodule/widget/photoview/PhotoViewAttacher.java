package com.mm.android.direct.commonmodule.widget.photoview;

import android.widget.ImageView;

/**
 * Pinch and double-tap zoom of an ImageView; the same as the common module's.
 */
public class PhotoViewAttacher extends com.mm.android.mobilecommon.widget.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
