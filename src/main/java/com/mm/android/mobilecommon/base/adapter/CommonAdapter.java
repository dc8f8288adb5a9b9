/*
 * A ListView adapter over one list of rows. getView reuses or inflates a row through ViewHolder
 * and hands it to the subclass's convert with that row's item. The list passed in is kept as is,
 * not copied, so replaceData, addData and clearData also change the caller's list, and each of
 * them then calls notifyDataSetChanged.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.android.mobilecommon.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表Adapter，子类在convert中填充每一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected int mLayoutId;
    protected List<T> list;
    protected Context mContext;

    /**
     * A null list becomes a new empty list, so getCount never meets null.
     */
    public CommonAdapter(int layoutId, List<T> list, Context context) {
        this.mLayoutId = layoutId;
        this.list = list == null ? new ArrayList<T>() : list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions, such as -1 or getCount(), give null rather than throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a row when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getViewHolder(mLayoutId, convertView, mContext, parent);
        convert(holder, getItem(position), position, parent);
        return holder.getView();
    }

    public abstract void convert(ViewHolder holder, T item, int position, ViewGroup parent);

    public List<T> getData() {
        return list;
    }

    /** The rows are copied before the list is cleared, so that the adapter's own list can be handed in. */
    public void replaceData(List<T> data) {
        List<T> rows = data == null ? null : new ArrayList<T>(data);
        list.clear();
        if (rows != null) {
            list.addAll(rows);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }
}
