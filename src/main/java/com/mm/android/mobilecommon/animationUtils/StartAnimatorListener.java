/*
 * Overrides only the start callback, passing it straight to the base listener.
 */
package com.mm.android.mobilecommon.animationUtils;

import android.animation.Animator;

public class StartAnimatorListener extends BaseAnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
