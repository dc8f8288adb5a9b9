/*
 * Caches the child views of one inflated list row. The holder is stored as the row's tag, so a
 * recycled convertView gives back its holder, and findViewById looks up each id in the row only
 * once.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * DHBaseAdapter的ViewHolder，缓存子View
 */
public class DHBaseViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private DHBaseViewHolder(Context context, int layout, ViewGroup parent) {
        mConvertView = LayoutInflater.from(context).inflate(layout, parent, false);
        mConvertView.setTag(this);
    }

    public static DHBaseViewHolder getViewHolder(Context context, int layout, View convertView, ViewGroup parent) {
        // On reuse the layout argument is ignored, so every row served this way must share one
        // layout.
        if (convertView != null && convertView.getTag() instanceof DHBaseViewHolder) {
            return (DHBaseViewHolder) convertView.getTag();
        }
        return new DHBaseViewHolder(context, layout, parent);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = mViews.get(id);
        if (view == null) {
            // An id the row lacks stores null, and it is searched for again on the next call.
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }
}
