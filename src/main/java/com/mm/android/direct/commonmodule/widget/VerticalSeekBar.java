package com.mm.android.direct.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical sensitivity slider; the same view as the device module's.
 */
public class VerticalSeekBar extends com.mm.android.devicemodule.devicemanager_base.views.VerticalSeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
