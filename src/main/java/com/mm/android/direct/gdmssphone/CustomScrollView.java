package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scroller around the detection area grid; the same view as the play module's.
 */
public class CustomScrollView extends com.mm.android.playmodule.views.CustomScrollView {

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
