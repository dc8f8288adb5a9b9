package com.mm.android.direct.commonmodule.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A horizontal picker of text items; the same view as the play module's.
 */
public class HorizontalselectedView extends com.mm.android.playmodule.views.scrollview.HorizontalselectedView {

    public HorizontalselectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
