package com.mm.android.playmodule.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The play module's name for the common zoomable picture view (pinch and double tap to zoom, tap
 * reported through OnGestureClickListener).
 */
public class GestureImageView extends com.mm.android.mobilecommon.widget.GestureImageView {

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
