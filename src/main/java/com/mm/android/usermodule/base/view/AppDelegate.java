/*
 * Every other member reads rootView, so create must run first. get, setOnClickListener and
 * getActivity all depend on it. An id missing from the layout makes get return null, and
 * setOnClickListener then throws a NullPointerException for that id.
 */
package com.mm.android.usermodule.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base view delegate: inflates the layout named by getRootLayoutId and finds its views by id, each
 * looked up once.
 */
public abstract class AppDelegate implements IDelegate {
    private final SparseArray<View> mViews = new SparseArray<>();
    protected View rootView;

    public abstract int getRootLayoutId();

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views cached for an earlier root would belong to a discarded layout, so the cache is
        // emptied before the new layout is inflated.
        mViews.clear();
        // With attachToRoot false, the container only supplies layout params. The fragment returns
        // this root from onCreateView, and the fragment manager attaches it.
        rootView = inflater.inflate(getRootLayoutId(), container, false);
    }

    @Override
    public void initWidget() {
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public int getOptionsMenuId() {
        return 0;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = mViews.get(id);
        if (view == null) {
            // A miss is cached as null, but get treats null as absent, so the next call searches
            // again.
            view = rootView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            get(id).setOnClickListener(listener);
        }
    }

    public Activity getActivity() {
        // Throws ClassCastException unless the inflated root's context is an Activity.
        return (Activity) rootView.getContext();
    }
}
