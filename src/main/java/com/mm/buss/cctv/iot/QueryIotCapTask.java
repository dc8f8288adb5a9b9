/*
 * Probes two IoT capabilities of a logged-in device: 433 gateway support through
 * LowRateWPAN.getCaps, and a coaxial alarm count through magicBox.getProductDefinition. Each probe
 * queries the device, parses the raw reply into a config struct, and sets its flag and fires a
 * device-manager event only when both steps succeed and the count is nonzero. doTask runs the USB
 * probe before the camera probe. onPostExecute reports both flags with result 0.
 */
package com.mm.buss.cctv.iot;

import com.company.NetSDK.CFG_CAP_LOWRATEWPAN;
import com.company.NetSDK.CFG_PRODUCT_DEFINITION_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.dmss.devicemanager.DeviceManagerCommonEvent;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class QueryIotCapTask extends BaseTask {
	private QueryIotCapCallback mCallback;
	/**
	 * Both flags start false and are set only by their probe; nothing resets them.
	 */
	private boolean mUsbCap;
	private boolean mCameraCap;

	public QueryIotCapTask(Device device, QueryIotCapCallback callback) {
		mLoginDevice = device;
		mCallback = callback;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... arg0) {
		getUsbCap(loginHandle);
		getCameraCap(loginHandle);

		return Integer.valueOf(0);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (null != mCallback) {
			mCallback.onQueryIotCapResult(result, mUsbCap, mCameraCap);
		}
	}

	private void getUsbCap(LoginHandle loginHandle) {
		CFG_CAP_LOWRATEWPAN msg = new CFG_CAP_LOWRATEWPAN();
		// The raw reply from QueryNewSystemInfo lands in this 1024-char buffer, and ParseData then
		// decodes it using the same method name.
		char[] szOutBuffer = new char[1024];
		Integer stError = new Integer(0);
		boolean bQN;
		bQN = INetSDK.QueryNewSystemInfo(loginHandle.handle, "LowRateWPAN.getCaps", 0, szOutBuffer, stError, 5000);
		if (bQN) {
			bQN = INetSDK.ParseData("LowRateWPAN.getCaps", szOutBuffer, msg, null);
			// This check tests for a nonzero count, while the camera probe requires a count
			// greater than zero.
			if (bQN && msg.n433GatewayCount != 0) {
				mUsbCap = true;
				LogHelper.d( "blue", "getUsbCap true", null);
				new DeviceManagerCommonEvent("device_manager_get_usb_cap_action").notifyEvent();
			}
		}
	}

	private void getCameraCap(LoginHandle loginHandle) {
		CFG_PRODUCT_DEFINITION_INFO msg = new CFG_PRODUCT_DEFINITION_INFO();
		// The product-definition reply gets a larger 8192-char buffer.
		char[] szOutBuffer = new char[8192];
		Integer stError = new Integer(0);
		boolean bQN;
		bQN = INetSDK.QueryNewSystemInfo(loginHandle.handle, "magicBox.getProductDefinition", 0, szOutBuffer, stError, 5000);
		if (bQN) {
			bQN = INetSDK.ParseData("magicBox.getProductDefinition", szOutBuffer, msg, null);
			if (bQN && msg.nCoaxialAlarmCount > 0) {
				mCameraCap = true;
				LogHelper.d( "blue", "getCameraCap true", null);
				new DeviceManagerCommonEvent("device_manager_get_camera_cap_action").notifyEvent();
			}
		}
	}

	public interface QueryIotCapCallback {
		public void onQueryIotCapResult(int result, boolean usbCap, boolean cemeraCap);
	}
}
