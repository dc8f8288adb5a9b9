/*
 * Pairs one device with a selection flag for the card-select list; the flag starts false and
 * changes only through setmIsSelected.
 */
package com.mm.android.direct.alarm.boxmanager;

import com.mm.android.mobilecommon.entity.db.Device;

public class AlarmDeviceCardSelectItem {
	private Device mDevice;
	private boolean mIsSelected;
	
	public Device getmDevice() {
		return mDevice;
	}
	public void setmDevice(Device mDevice) {
		this.mDevice = mDevice;
	}
	public boolean ismIsSelected() {
		return mIsSelected;
	}
	public void setmIsSelected(boolean mIsSelected) {
		this.mIsSelected = mIsSelected;
	}
}
