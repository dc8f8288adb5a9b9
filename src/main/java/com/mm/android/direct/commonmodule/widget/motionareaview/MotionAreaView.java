package com.mm.android.direct.commonmodule.widget.motionareaview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The detection area grid drawn over the video; the same view as the play module's.
 */
public class MotionAreaView extends com.mm.android.playmodule.views.MotionAreaView {

    public MotionAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
