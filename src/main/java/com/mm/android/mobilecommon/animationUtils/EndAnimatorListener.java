/*
 * Overrides only the end callback, passing it straight to the base listener.
 */
package com.mm.android.mobilecommon.animationUtils;

import android.animation.Animator;

public class EndAnimatorListener extends BaseAnimatorListener {
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
