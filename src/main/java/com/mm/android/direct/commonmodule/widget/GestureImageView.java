package com.mm.android.direct.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture-playback image view; the same view as the common module's.
 */
public class GestureImageView extends com.mm.android.mobilecommon.widget.GestureImageView {

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
