package com.mm.android.direct.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image with rounded corners; the same view as the common module's.
 */
public class CornerRectImageView extends com.mm.android.mobilecommon.widget.CornerRectImageView {

    public CornerRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
