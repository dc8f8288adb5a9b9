/*
 * Lets the old playback screens use the play module's time bar with this package's types.
 * Listeners implement this class's methods, and the default methods receive the parent's calls and
 * forward them, casting the bar to this class. setClipRects passes the list on unchanged.
 */
package com.mm.android.direct.commonmodule.widget.timebar;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * The old playback screens' day time line: the play module's, reporting to listeners that take
 * this class and drawing lists of this package's ClipRect.
 */
public class DateSeekBar extends com.mm.android.playmodule.views.timebar.DateSeekBar {

    /**
     * The forwarding defaults cast the reporting bar to this class, so a listener works only on
     * instances of this class; from a plain play-module bar the cast throws ClassCastException.
     */
    public interface OnDateSeekBarChangeListener extends com.mm.android.playmodule.views.timebar.DateSeekBar.OnDateSeekBarChangeListener {
        void onProgressChanged(DateSeekBar seekBar, float curX, float barHeight);

        void onStartTrackingTouch(DateSeekBar seekBar, float curX, float barHeight);

        void onStopTrackingTouch(DateSeekBar seekBar, long curSeconds, int winIndex);

        void onStopZoom(DateSeekBar seekBar, float scale);

        /**
         * The parent calls this version; it forwards to the method above with the narrower bar
         * type.
         */
        @Override
        default void onProgressChanged(com.mm.android.playmodule.views.timebar.DateSeekBar seekBar, float curX, float barHeight) {
            onProgressChanged((DateSeekBar) seekBar, curX, barHeight);
        }

        @Override
        default void onStartTrackingTouch(com.mm.android.playmodule.views.timebar.DateSeekBar seekBar, float curX, float barHeight) {
            onStartTrackingTouch((DateSeekBar) seekBar, curX, barHeight);
        }

        @Override
        default void onStopTrackingTouch(com.mm.android.playmodule.views.timebar.DateSeekBar seekBar, long curSeconds, int winIndex) {
            onStopTrackingTouch((DateSeekBar) seekBar, curSeconds, winIndex);
        }

        @Override
        default void onStopZoom(com.mm.android.playmodule.views.timebar.DateSeekBar seekBar, float scale) {
            onStopZoom((DateSeekBar) seekBar, scale);
        }
    }

    public DateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setClipRects(ArrayList list) {
        super.setClipRects(list);
    }
}
