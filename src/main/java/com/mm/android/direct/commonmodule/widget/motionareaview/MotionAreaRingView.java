package com.mm.android.direct.commonmodule.widget.motionareaview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The door station's ring of motion areas; the same view as the device module's.
 */
public class MotionAreaRingView extends com.mm.android.devicemodule.devicemanager_base.views.motionareaview.MotionAreaRingView {

    public MotionAreaRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
