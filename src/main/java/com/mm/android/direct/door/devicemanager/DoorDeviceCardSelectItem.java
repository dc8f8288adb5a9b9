/*
 * Pairs one device with a selection flag, so a list adapter can track checked rows without
 * changing the device objects.
 */
package com.mm.android.direct.door.devicemanager;

import com.mm.android.mobilecommon.entity.db.Device;

public class DoorDeviceCardSelectItem {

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
