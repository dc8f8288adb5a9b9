package com.mm.android.devicemodule.devicebase.helper;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class DeviceCommonHelper {
    /**
     * Slides a view down into place from one own height above.
     */
    public static TranslateAnimation getShowAnim() {
        return getAnim(-1.0f, 0.0f);
    }

    /**
     * Slides a view up out of place by its own height.
     */
    public static TranslateAnimation getHidAnim() {
        return getAnim(0.0f, -1.0f);
    }

    private static TranslateAnimation getAnim(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
