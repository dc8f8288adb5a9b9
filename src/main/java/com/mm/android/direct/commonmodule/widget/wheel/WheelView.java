package com.mm.android.direct.commonmodule.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel of the first-generation layouts: the play module's wheel.
 */
public class WheelView extends com.mm.android.playmodule.views.wheel.WheelView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
