/*
 * Generic list adapter that keeps its rows in mList and binds each row through the abstract
 * convert method. getView gets a holder from DHBaseViewHolder for the fixed layout, lets the
 * subclass fill it for that item, and returns the holder's view. Each method that changes mList
 * calls notifyDataSetChanged afterwards so the list redraws.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class DHBaseAdapter<T> extends BaseAdapter {

	private Context mContext;

	private int mLayout;

	protected List<T> mList;

	/**
	 * 构造
	 * 
	 * @param context 上下文
	 * @param layout 相应的layout布局
	 */
	public DHBaseAdapter(Context context, int layout) {
		super();
		mContext = context;
		mLayout = layout;
		mList = new ArrayList<T>();
	}
	
	@Override
	public int getCount() {
	    return mList.size();
	}

	@Override
	public T getItem(int position) {
	    return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
	    // Ids are just positions, so they shift when rows are inserted or removed.
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    DHBaseViewHolder viewHolder = DHBaseViewHolder.getViewHolder(mContext, mLayout, convertView, parent);
        convert(viewHolder, getItem(position), position, parent);
        return viewHolder.getConvertView();
	}
	
	/**
	 * 设置列表数据源
	 * 
	 * @param data 数据源
	 */
	public void setData(List<T> data) {
		if (data != null && !data.isEmpty()) {
			// The caller's list is held by reference, not copied, so later adds and removes change
			// that same list. Null or empty input instead clears whatever list is currently held.
			mList = data;
		}
		else {
			mList.clear();
		}
		notifyDataSetChanged();
	}
	/**
	 * 添加列表头数据源
	 * 
	 * @param data 数据源
	 */
	public void addHeadData(List<T> data) {
		if (data != null && !data.isEmpty()) {
			// Inserting at index 0 keeps the new rows in order: [a, b] plus head [x, y] gives [x,
			// y, a, b].
			mList.addAll(0, data);
			notifyDataSetChanged();
		}
	}
	/**
	 * 添加列表尾数据源
	 * 
	 * @param data 数据源
	 */
	public void addFootData(List<T> data) {
		if (data != null && !data.isEmpty()) {
			mList.addAll(mList.size(), data);
			notifyDataSetChanged();
		}
	}
	/**
     * 获取list数据源
     * @return 返回数据源
     */
    public List<T> getData() {
        return mList;
    }
	/**
	 * 在指定位置插入数据
	 * 
	 * @param pos 指定位置
	 * @param data 新数据项
	 */
	public void addData(int pos, T data) {
		mList.add(pos, data);
		notifyDataSetChanged();
	}
	/**
	 * 清除所有数据
	 */
	public void clearData() {
		mList.clear();
		notifyDataSetChanged();
	}
	/**
	 * 删除指定位置的数据
	 * 
	 * @param pos 指定位置
	 */
	public void removeData(int pos) {
		mList.remove(pos);
		notifyDataSetChanged();
	}
	/**
	 * 删除指定数据
	 * 
	 * @param data 指定的数据
	 */
	public void removeData(T data) {
		// For an adapter of Integer, removeData(1) picks the int overload and removes by position;
		// pass an Integer object to remove by value.
		mList.remove(data);
		notifyDataSetChanged();
	}
	/**
	 * 为列表项赋值
	 * 
	 * @param holder 列表项的ViewHolder
	 * @param item 数据项
	 */
    public abstract void convert(DHBaseViewHolder holder, T item, int position, ViewGroup group);
}
