/*
 * A ListView adapter like CommonAdapter, plus hooks for a swipe menu. Subclasses say per row which
 * swipe layout to use and whether swiping is on, and they get the menu listener passed in. Rows
 * are inflated or reused through ViewHolder and filled by convert. The data list is kept by
 * reference, so replaceData and clearData change the caller's list.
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
 * 带侧滑菜单的通用列表Adapter。子类给出侧滑布局id及是否可侧滑；子类经
 * mOnMenuItemClickListener回调菜单点击。
 */
public abstract class CommonSwipeAdapter<T> extends BaseAdapter {

    public interface OnMenuItemCllickLinstener {
        /**
         * Gets the swipe layout id, the id of the menu item tapped and the row's position.
         */
        void onMenuItemClick(int swipeLayoutId, int menuId, int position);
    }

    protected List<T> mList;
    protected int mLayoutId;
    protected Context mContext;
    protected OnMenuItemCllickLinstener mOnMenuItemClickListener;

    public CommonSwipeAdapter(int layoutId, List<T> data, Context context) {
        // Without a listener, mOnMenuItemClickListener stays null, so subclasses must check it
        // before calling it.
        this(layoutId, data, context, null);
    }

    public CommonSwipeAdapter(int layoutId, List<T> data, Context context, OnMenuItemCllickLinstener listener) {
        mLayoutId = layoutId;
        // A null list becomes a new empty one; a given list is used as is.
        mList = data == null ? new ArrayList<T>() : data;
        mContext = context;
        mOnMenuItemClickListener = listener;
    }

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract boolean getSwipeLayoutEnable(int position);

    public abstract void convert(ViewHolder holder, T item, int position, ViewGroup parent);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getViewHolder(mLayoutId, convertView, mContext, parent);
        convert(holder, getItem(position), position, parent);
        return holder.getView();
    }

    public List<T> getData() {
        return mList;
    }

    public void replaceData(List<T> data) {
        // Copied first, so that passing getData() itself does not empty the rows before they are
        // added back.
        List<T> rows = data == null ? null : new ArrayList<T>(data);
        mList.clear();
        if (rows != null) {
            mList.addAll(rows);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * 收起展开的侧滑菜单
     *
     * @return 是否有菜单被收起
     */
    public boolean resetSwipes() {
        // Rows are plain list items here, so no menu is ever left open.
        return false;
    }
}
