/*
 * Gathers every stored device of types 0, 2, 1 and 3 from DeviceManager, in that order, converts
 * them to login parameters through LoginSAASModule, and registers those parameters as P2P devices.
 */
package com.mm.android.mobilecommon.login;

import com.mm.android.mobilecommon.cloud.commonmodule.DeviceLoginParams;
import com.mm.android.mobilecommon.cloud.commonmodule.LoginSAASModule;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.ArrayList;
import java.util.List;

public class PreLoginModule {

	public static final int MAX_RELOGIN_COUNT = 5;
	private static PreLoginModule mModule;

	public static PreLoginModule instance() {
		if (null == mModule) {
			mModule = new PreLoginModule();
		}
		return mModule;
	}

	/**
	 * A new list is built from the current DeviceManager contents on each call, so every call
	 * passes along the devices stored at that moment.
	 */
	public void setPreLoginDevice() {
		List<Device> deviceList = new ArrayList<Device>();

		deviceList.addAll(DeviceManager.instance().getAllDevice(0));
		deviceList.addAll(DeviceManager.instance().getAllDevice(2));
		deviceList.addAll(DeviceManager.instance().getAllDevice(1));
		deviceList.addAll(DeviceManager.instance().getAllDevice(3));
		List<DeviceLoginParams> list = LoginSAASModule.instance().getDeviceLoginParamsForLocal(deviceList);
		LoginSAASModule.instance().addP2PDevices(list);
	}

}
