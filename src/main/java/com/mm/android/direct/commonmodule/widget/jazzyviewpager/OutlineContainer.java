package com.mm.android.direct.commonmodule.widget.jazzyviewpager;

import android.content.Context;

/**
 * The frame around a pager page; the same frame as the common module's.
 */
public class OutlineContainer extends com.mm.android.mobilecommon.widget.jazzyviewpager.OutlineContainer {

    public OutlineContainer(Context context) {
        super(context);
    }
}
