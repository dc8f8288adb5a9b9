package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scroller around the detection area grid; the same view as the play module's.
 */
public class CustomHScrollView extends com.mm.android.playmodule.views.CustomHScrollView {

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
