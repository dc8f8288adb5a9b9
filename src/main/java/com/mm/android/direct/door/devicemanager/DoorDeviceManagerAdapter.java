/*
 * Shows a device list as rows with the device name and a divider under every row except the last.
 * The adapter keeps the given list reference, so updateDevices swaps that reference and calls
 * notifyDataSetChanged to redraw.
 */
package com.mm.android.direct.door.devicemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.List;

public class DoorDeviceManagerAdapter extends BaseAdapter{
	
	private List<Device> mDevices;
	private Context mContext;
	/**
	 * Starts at -1, which matches no row position, until setOpenPosition stores another index.
	 */
	private int mOpenPoistion = -1;
	
	public DoorDeviceManagerAdapter(List<Device> mList,Context context){
		
		mDevices=mList;
		this.mContext=context;
		
	}
	
	public void setOpenPosition(int openPoistion){
		mOpenPoistion = openPoistion;
		notifyDataSetChanged();
	}
	
	/**
	 * The new list must not be null, since getCount reads its size on the next redraw.
	 */
	public void updateDevices(List<Device> mDevices){
		this.mDevices=mDevices;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return mDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoorDeviceCardViewHolder viewHolder=null;
		
		// Inflates and caches child views only when no recycled row is passed in; otherwise it
		// reuses the holder in the tag.
		if(convertView==null){
			viewHolder= new DoorDeviceCardViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.door_device_manager_item, null);
			viewHolder.deviceName=(TextView) convertView.findViewById(R.id.door_device_manager_item_text);
			viewHolder.arrawView=(ImageView) convertView.findViewById(R.id.device_arrow);
			viewHolder.line = convertView.findViewById(com.mm.logic.R.id.line);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(DoorDeviceCardViewHolder) convertView.getTag();
		}
		
		// Visibility is set in both branches because a recycled row may have had its divider
		// hidden.
		if (position == getCount() - 1) {
			viewHolder.line.setVisibility(View.GONE);
		} else {
			viewHolder.line.setVisibility(View.VISIBLE);
		}
		
		
		if (position == mOpenPoistion) {
		} else {
		}
		 
		viewHolder.deviceName.setText(mDevices.get(position).getDeviceName());
		
		return convertView;
	}
	
	static class DoorDeviceCardViewHolder{
		TextView deviceName;
		ImageView arrawView;
		View line ;
	}
	
}
