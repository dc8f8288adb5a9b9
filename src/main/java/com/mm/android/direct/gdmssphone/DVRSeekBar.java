package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * The old screens' time line of a recording or picture set: the play module's, reporting to
 * listeners that take this class and drawing lists of the common module's ClipRect.
 */
public class DVRSeekBar extends com.mm.android.playmodule.views.DVRSeekBar {

    public interface OnDVRSeekBarChangeListener extends com.mm.android.playmodule.views.DVRSeekBar.OnDVRSeekBarChangeListener {
        void onProgressChanged(DVRSeekBar seekBar, float pos, float height);

        void onStartTrackingTouch(DVRSeekBar seekBar, float pos, float height);

        void onStopTrackingTouch(DVRSeekBar seekBar);

        @Override
        default void onProgressChanged(com.mm.android.playmodule.views.DVRSeekBar seekBar, float pos, float height) {
            onProgressChanged((DVRSeekBar) seekBar, pos, height);
        }

        @Override
        default void onStartTrackingTouch(com.mm.android.playmodule.views.DVRSeekBar seekBar, float pos, float height) {
            onStartTrackingTouch((DVRSeekBar) seekBar, pos, height);
        }

        @Override
        default void onStopTrackingTouch(com.mm.android.playmodule.views.DVRSeekBar seekBar) {
            onStopTrackingTouch((DVRSeekBar) seekBar);
        }
    }

    public DVRSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setClipRects(ArrayList clipRects) {
        super.setClipRects(clipRects);
    }
}
