/*
 * Callbacks for a device search: normal click, cancel, and searching by a string.
 */
package com.mm.android.direct.door.devicemanager;

public interface DoorDeviceManagerCallBack {

	public void onDeviceSearchNormalClick();
	
	public void onDeviceSearchCancelClick();
	
	public void onDeviceSearchByLikeStr(String likeStr);

}
