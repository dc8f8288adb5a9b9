/*
 * The constructor installs one page transformer that reads the effect and the fade flag on every
 * scroll frame, so the setters apply from the next frame. A position-to-object map lets
 * findViewFromObject scan the pager's children through the adapter's isViewFromObject.
 */
package com.mm.android.mobilecommon.widget.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * A ViewPager with a page transition effect. The adapter records each page's object by position
 * (setObjectForPosition) so that findViewFromObject can find the page again.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, Stack
    }

    private final SparseArray<Object> mObjects = new SparseArray<Object>();
    private boolean mFadeEnabled;
    private TransitionEffect mEffect = TransitionEffect.Standard;

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                transform(page, position);
            }
        });
    }

    /**
     * Stack: the page on the left stays in place while the next one slides over it
     */
    private void transform(View page, float position) {
        // The position is the page's offset from the shown page: 0 is centred and -1 is fully off
        // to the left, so leaving holds only for a page partly off to the left.
        boolean leaving = position < 0 && position > -1;
        // Example: at -0.25 on a 1080 px page the shift is 270 px to the right, which cancels the
        // scroll so the page stays put; every other page is reset to 0.
        page.setTranslationX(mEffect == TransitionEffect.Stack && leaving ? -position * page.getWidth() : 0);
        // Example: at 0.4 the alpha is 0.6; a page at least one full page away stays opaque.
        page.setAlpha(mFadeEnabled && position > -1 && position < 1 ? 1 - Math.abs(position) : 1);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
    }

    public void setObjectForPosition(Object obj, int position) {
        if (obj == null) {
            mObjects.remove(position);
        } else {
            mObjects.put(position, obj);
        }
    }

    public View findViewFromObject(int position) {
        Object obj = mObjects.get(position);
        if (obj == null || getAdapter() == null) {
            return null;
        }
        // Returns null when no child matches, such as a page the pager has already removed.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, obj)) {
                return child;
            }
        }
        return null;
    }
}
