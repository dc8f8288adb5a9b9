/*
 * Caches the child views of one list row. The holder rides on the row as its tag, so a recycled
 * convertView gives back its holder, and each id is looked up in the row once.
 */
package com.mm.android.mobilecommon.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用列表项ViewHolder，缓存子View
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;

    /**
     * A holder built with this constructor has no row view, so getView and findViewById both
     * return null.
     */
    public ViewHolder() {
    }

    /**
     * 复用convertView上的ViewHolder，没有时按layoutId新建
     */
    public static ViewHolder getViewHolder(int layoutId, View convertView, Context context, ViewGroup parent) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        ViewHolder holder = new ViewHolder();
        // attachToRoot is false, so the parent's layout params are applied but the ListView adds
        // the row itself.
        holder.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        holder.mConvertView.setTag(holder);
        return holder;
    }

    public View getView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = mViews.get(id);
        if (view == null && mConvertView != null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }
}
