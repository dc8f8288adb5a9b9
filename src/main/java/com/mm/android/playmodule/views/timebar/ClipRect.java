/*
 * A mutable pair of start and end values held in public fields.
 */
package com.mm.android.playmodule.views.timebar;

/**
 * 时间条上的一段录像：起止位置（秒，相对时间条起点）
 */
public class ClipRect {
    public long start;
    public long end;

    public ClipRect(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
