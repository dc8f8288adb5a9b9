package com.mm.android.mobilecommon.widget.jazzyviewpager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame that a JazzyViewPager page can be wrapped in; the page is its first child
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }
}
