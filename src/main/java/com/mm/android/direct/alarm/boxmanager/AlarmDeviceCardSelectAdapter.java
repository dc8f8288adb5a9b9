/*
 * Turns a list of devices into selectable rows, each a device name with a select icon, and keeps a
 * per-row selection flag. Callers can toggle one row, select or clear all rows, and read back the
 * selected row positions. Every method that changes a flag or replaces the list calls
 * notifyDataSetChanged so the list redraws. Positions returned by getSeletedList index the wrapped
 * list, which keeps the order of the device list it was built from.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.ArrayList;
import java.util.List;

public class AlarmDeviceCardSelectAdapter  extends BaseAdapter{
	/**
	 * Holds one entry per device, in the same order as the source list, so a position here is also
	 * a position in that source list.
	 */
	private List<AlarmDeviceCardSelectItem> mSelectDevices;
	private Context mContext;
	
	public AlarmDeviceCardSelectAdapter(Context context) {
		// The constructor loads the list from DeviceManager with argument 2; updateDevices
		// replaces it later.
		List<Device> devices = DeviceManager.instance().getAllDevice(2);
		mSelectDevices = packageDeviceCardSelectItem(devices);
		this.mContext = context;
	}
	
	//创建AlarmDeviceCardSelectItem
	private List<AlarmDeviceCardSelectItem> packageDeviceCardSelectItem(List<Device> devices){
		// Builds a new list on every call, so any earlier selection is lost and every item starts
		// unselected.
		List<AlarmDeviceCardSelectItem> deviceCardSelectItem = new ArrayList<AlarmDeviceCardSelectItem>();
		
		for (int i = 0 ; i < devices.size(); i++) {
			AlarmDeviceCardSelectItem item = new AlarmDeviceCardSelectItem();
			item.setmDevice(devices.get(i));
			item.setmIsSelected(false);
			deviceCardSelectItem.add(item);
		}
		return deviceCardSelectItem;
	}
	
	//刷新设备列表
	public void updateDevices(List<Device> devices){
		// Rebuilding through packageDeviceCardSelectItem clears all current selections.
		this.mSelectDevices = packageDeviceCardSelectItem(devices);
		notifyDataSetChanged();
	}
	
	//更新单项选中状态
	public void updateSelectItem(int position){
		// Position is an index into mSelectDevices; an out-of-range value throws
		// IndexOutOfBoundsException.
		mSelectDevices.get(position).setmIsSelected(!mSelectDevices.get(position).ismIsSelected());
		notifyDataSetChanged();
	}
	
	//获取全部选中状态
	public boolean getIsAllSelected(){
		// Starts as true, so an empty list counts as all selected; the loop stops at the first
		// unselected item.
		boolean isAllSelected = true;
		
		for(int i = 0 ; i < mSelectDevices.size(); i++){
			if (!mSelectDevices.get(i).ismIsSelected()) {
				isAllSelected = false;
				break;
			}
		}
		
		return isAllSelected;
	}
	
	//获取选择device的下标列表
	public ArrayList<Integer> getSeletedList(){
		// For example, flags [true, false, true] give [0, 2].
		ArrayList<Integer> selectedList = new ArrayList<Integer>();
		
		for (int i = 0; i < mSelectDevices.size(); i++) {
			if (mSelectDevices.get(i).ismIsSelected()) {
				selectedList.add(i);
			}
		}
		
		return selectedList;
	}
	
	//全部选中或者取消
	public void changeAllSelected(boolean state){
		
		for (int i = 0; i < mSelectDevices.size(); i++) {
			mSelectDevices.get(i).setmIsSelected(state);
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
		// The id is just the position, so ids shift whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoorDeviceCardSelectViewHolder holder;
		
		// Inflates and caches the child views only for new rows; recycled rows reuse the holder
		// stored in their tag.
		if(convertView == null){
			holder = new DoorDeviceCardSelectViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.door_device_manager_card_item, null);
			holder.deviceName = (TextView) convertView.findViewById(R.id.door_device_manager_item_text);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.door_device_manager_item_icon);
			holder.line = (View) convertView.findViewById(com.mm.logic.R.id.line);
			convertView.setTag(holder);
		}else{
			holder = (DoorDeviceCardSelectViewHolder) convertView.getTag();
		}
		
		holder.deviceName.setText(mSelectDevices.get(position).getmDevice().getDeviceName());
		
		// Hides the divider under the last row only; both branches are needed because a recycled
		// view may carry the other state.
		if (position == getCount() - 1) {
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		
		// The icon's selected state follows the item's flag and is set both ways for the same
		// recycling reason.
		if (mSelectDevices.get(position).ismIsSelected()) {
			holder.selectIcon.setSelected(true);
		} else {
			holder.selectIcon.setSelected(false);
		}
		
		return convertView;
	}
	
	/**
	 * Caches the three child views of a row so getView avoids repeated findViewById calls.
	 */
	static class DoorDeviceCardSelectViewHolder{
		TextView deviceName;
		ImageView selectIcon;
		View line;
	}

}
