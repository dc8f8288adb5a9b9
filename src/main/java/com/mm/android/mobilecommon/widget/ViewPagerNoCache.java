package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager whose swiping can be turned off, so pages change only by setCurrentItem. It keeps no
 * page but the one shown: the pages beside it stay empty, and a page is built by the adapter when
 * it is shown, from what the adapter holds then.
 */
public class ViewPagerNoCache extends ViewPager {

    private boolean mSlideEnable = true;
    private ShownPageAdapter mShownPageAdapter;

    public ViewPagerNoCache(Context context) {
        this(context, null);
    }

    public ViewPagerNoCache(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    rebuild();
                }
            }
        });
    }

    public void slidePageEnable(boolean enable) {
        mSlideEnable = enable;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mShownPageAdapter = adapter == null ? null : new ShownPageAdapter(adapter);
        super.setAdapter(mShownPageAdapter);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        rebuild();
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        rebuild();
    }

    /** Drops the pages that are not the shown one, and builds the shown one if it is not yet. */
    private void rebuild() {
        if (mShownPageAdapter != null) {
            mShownPageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mSlideEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSlideEnable && super.onTouchEvent(ev);
    }

    /** Hands the pager the adapter's page at the current item only, and an empty page elsewhere. */
    private class ShownPageAdapter extends PagerAdapter {
        private final PagerAdapter mAdapter;
        private Object mShown;
        private int mShownPosition = -1;

        ShownPageAdapter(PagerAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (position != getCurrentItem()) {
                return new EmptyPage();
            }
            mShown = mAdapter.instantiateItem(container, position);
            mShownPosition = position;
            return mShown;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (!(object instanceof EmptyPage)) {
                mAdapter.destroyItem(container, position, object);
            }
            if (object == mShown) {
                mShown = null;
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return object == mShown && mShownPosition == getCurrentItem() ? POSITION_UNCHANGED : POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (!(object instanceof EmptyPage)) {
                mAdapter.setPrimaryItem(container, position, object);
            }
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            mAdapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return !(object instanceof EmptyPage) && mAdapter.isViewFromObject(view, object);
        }

        @Override
        public Parcelable saveState() {
            return mAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mAdapter.restoreState(state, loader);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mAdapter.getPageTitle(position);
        }

        @Override
        public float getPageWidth(int position) {
            return mAdapter.getPageWidth(position);
        }
    }

    /** A page beside the shown one: nothing is built for it. */
    private static class EmptyPage {
    }
}
