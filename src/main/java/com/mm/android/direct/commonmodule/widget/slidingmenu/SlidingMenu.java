package com.mm.android.direct.commonmodule.widget.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The sliding menu that a SlidingActivityBase host holds: the menu behind its content.
 */
public class SlidingMenu extends FrameLayout {

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
