package com.mm.android.direct.commonmodule.widget.timebar;

/**
 * A recorded span on a time line, in seconds; the same as the play module's.
 */
public class ClipRect extends com.mm.android.playmodule.views.timebar.ClipRect {

    public ClipRect(long start, long end) {
        super(start, end);
    }
}
