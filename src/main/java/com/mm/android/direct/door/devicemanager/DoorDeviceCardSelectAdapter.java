/*
 * Wraps a device list in selectable rows, each starting unselected, and shows every row as a
 * device name with a select icon and a divider. The selection flags live only in this adapter's
 * wrapper list, so updateDevices rebuilds that list and drops every earlier selection. Callers
 * toggle one row by position, set all rows at once, ask whether every row is selected, and read
 * the selected positions. Every method that changes the flags calls notifyDataSetChanged so the
 * visible rows redraw.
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

import java.util.ArrayList;
import java.util.List;

public class DoorDeviceCardSelectAdapter extends BaseAdapter{
	
	private List<DoorDeviceCardSelectItem> mSelectDevices;
	private Context mContext;

	
	public DoorDeviceCardSelectAdapter(List<Device> mList,Context context){
		
		// The device list must not be null, because its size is read while building the wrappers.
		mSelectDevices=packageDeviceCardSelectItem(mList);
		this.mContext=context;
		
	}
	
    /**
     * Builds a new list in the same order as the input, so a row position equals the device's
     * index; every wrapper starts unselected.
     */
    private List<DoorDeviceCardSelectItem> packageDeviceCardSelectItem(
    		List<Device> mDevices) {
    	
    	List<DoorDeviceCardSelectItem> ddcs=new ArrayList<DoorDeviceCardSelectItem>();		
    	for(int i=0;i<mDevices.size();i++){
			DoorDeviceCardSelectItem  item=new DoorDeviceCardSelectItem();
			item.setmDevice(mDevices.get(i));
			item.setmIsSelected(false);
			ddcs.add(item);
		}
    	return ddcs;
	}
    
	/**
	 * Replaces the wrappers instead of merging them, so a device that stays in the list still
	 * loses its selection.
	 */
	public void updateDevices(List<Device> mDevices){
		mSelectDevices=packageDeviceCardSelectItem(mDevices);
		notifyDataSetChanged();
	}

	/**
	 * Flips one row's flag; the position must be in 0..getCount()-1 or List.get throws
	 * IndexOutOfBoundsException, and toggling the same row twice restores it.
	 */
	public void updateSelectItem(int position){
		mSelectDevices.get(position).setmIsSelected(!mSelectDevices.get(position).ismIsSelected());
		notifyDataSetChanged();
	}
	
	/**
	 * Stops at the first unselected row; an empty list returns true because the loop never runs.
	 */
	public boolean getIsAllSelected(){
		boolean isAllSelected = true;
		for(int i=0;i<mSelectDevices.size();i++){
			if(!mSelectDevices.get(i).ismIsSelected()){
				isAllSelected=false;
				break;
			}
		}
		return isAllSelected;
	}
	
	
	/**
	 * Returns row positions, not devices, in ascending order; with rows 0 and 2 of three selected
	 * the result is [0, 2], and it is empty when none is selected.
	 */
	public ArrayList<Integer> getSeletedList(){
		ArrayList<Integer> mList=new ArrayList<Integer>();
		for(int i=0;i<mSelectDevices.size();i++){
			if(mSelectDevices.get(i).ismIsSelected()){
				mList.add(i);
			}
		}
		return mList;
	}
	
	
	/**
	 * True selects every row and false clears every row.
	 */
	public void changeAllSelected(boolean isAllSelect){   //全选操作
		for(int i=0;i<mSelectDevices.size();i++){
			mSelectDevices.get(i).setmIsSelected(isAllSelect);
		}
		notifyDataSetChanged();
		
	}
	
	@Override
	public int getCount() {
		return mSelectDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return mSelectDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoorDeviceCardSelectViewHolder viewHolder=null;
		// Inflates and looks up child views only when there is no recycled row; a recycled row
		// supplies them through its tag.
		if(convertView==null){
			viewHolder= new DoorDeviceCardSelectViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.door_device_manager_card_item, null);
			viewHolder.deviceName=(TextView) convertView.findViewById(R.id.door_device_manager_item_text);
			viewHolder.selectIcon=(ImageView) convertView.findViewById(R.id.door_device_manager_item_icon);
			viewHolder.line = convertView.findViewById(com.mm.logic.R.id.line);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(DoorDeviceCardSelectViewHolder) convertView.getTag();
		}
		
		// Only the last row hides its divider; both branches are needed because a recycled row may
		// carry the other visibility.
		if (position == getCount() - 1) {
			viewHolder.line.setVisibility(View.GONE);
		} else {
			viewHolder.line.setVisibility(View.VISIBLE);
		}
		
		viewHolder.deviceName.setText(mSelectDevices.get(position).getmDevice().getDeviceName());
		// The icon's selected state follows the row flag and is set both ways for the same
		// recycling reason.
		if(mSelectDevices.get(position).ismIsSelected()){
			viewHolder.selectIcon.setSelected(true);
		}else{
			viewHolder.selectIcon.setSelected(false);
		}		
		return convertView;
	}
	
	/**
	 * Holds one row's child views so lookups happen once per inflated row.
	 */
	static class DoorDeviceCardSelectViewHolder{
		TextView deviceName;
		ImageView selectIcon;
		View line ;
	}
	
}
