package com.mm.android.direct.cctv.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows solar-system items as rows with a status icon, name and ID using the BaseAdapter
 * view-holder pattern. Rows come only from mList, which starts empty, so the count is zero until
 * setSolarSystemList supplies a list. getView inflates a row and caches its child views once, then
 * rebinds them on every call.
 */
public class SolarAdapter extends BaseAdapter {
	private List<SolarSystemItem> mList;

	private List<SolarSystemItem> mTotalList;
	private LayoutInflater mInflater;
	private int mResouce;

	public SolarAdapter(Context context, int textviewResourceId, List<SolarSystemItem> solarlist) {

		mInflater = LayoutInflater.from(context);
		mResouce = textviewResourceId;
		mTotalList = new ArrayList<SolarSystemItem>();
		mList = new ArrayList<SolarSystemItem>();
		mTotalList.addAll(solarlist);
	}

	/**
	 * Stores the caller's list itself, not a copy, and does not notify, so the visible rows change
	 * only on the next redraw.
	 */
	public void setSolarSystemList(List<SolarSystemItem> list) {
		mList = list;
	}

	public int getCount() {
		return mList.size();
	}

	/**
	 * Ids are plain positions, so they shift whenever the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row instead of on every
	 * bind.
	 */
	private static class ViewHolder {
		View root;
		TextView solarNameTv;
		TextView solarIDTv;
		TextView solarIDLabel;
		ImageView solarStatusImg;
		ImageView solarItemRightArrow;
		View line;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		SolarSystemItem item = (SolarSystemItem) mList.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with no parent, so the list's layout parameters are not applied to the
			// row's root.
			convertView = mInflater.inflate(R.layout.solar_row_item, null);

			convertView.setBackgroundResource(com.mm.logic.R.color.color_common_all_list_bg_n);

			viewHolder.root = convertView.findViewById(R.id.root);
			viewHolder.line = convertView.findViewById(R.id.solar_item_line);
			viewHolder.solarIDLabel = (TextView) convertView.findViewById(R.id.solar_id_label);
			viewHolder.solarIDTv = (TextView) convertView.findViewById(R.id.solar_id);
			viewHolder.solarItemRightArrow = (ImageView) convertView.findViewById(R.id.solar_rightarrow);

			viewHolder.solarNameTv = (TextView) convertView.findViewById(R.id.solar_name);
			viewHolder.solarStatusImg = (ImageView) convertView.findViewById(R.id.solar_status);
			// The holder rides on the view's tag so a recycled convertView can hand it back in the
			// else branch.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind, unlike the plain color set once at inflation, so recycled rows also
		// get the selector.
		viewHolder.root.setBackgroundResource(com.mm.logic.R.drawable.cameralist_list_bg_selector);
		// 设置背景

		if (item.getStatus() == SolarSystemItem.SOLAR_STATUS.SOLAR_ONLINE) {
			viewHolder.solarStatusImg.setBackgroundResource(com.mm.logic.R.drawable.devicemanager_solarenergy_list_online_n);
		} else if (item.getStatus() == SolarSystemItem.SOLAR_STATUS.SOLAR_OFFLINE) {
			viewHolder.solarStatusImg.setBackgroundResource(com.mm.logic.R.drawable.devicemanager_solarenergy_list_offline_n);
		} else if (item.getStatus() == SolarSystemItem.SOLAR_STATUS.SOLAR_ALARM) {
			viewHolder.solarStatusImg.setBackgroundResource(com.mm.logic.R.drawable.devicemanager_solarenergy_list_alarm_n);
		} else {
			// Any status other than online, offline or alarm falls back to the offline icon.
			viewHolder.solarStatusImg.setBackgroundResource(com.mm.logic.R.drawable.devicemanager_solarenergy_list_offline_n);
		}

		viewHolder.solarNameTv.setText(item.getName());
		viewHolder.solarIDTv.setText(item.getId());

		return convertView;
	}
}
