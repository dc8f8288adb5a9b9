package com.mm.android.direct.commonmodule.widget.jazzyviewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The local picture pager; the same pager as the common module's.
 */
public class JazzyViewPager extends com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager {

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
