/*
 * Builds the list of gateways a device offers, from two sources enabled by the flags given at
 * construction. The first source is camera channels whose low-rate WPAN caps report wireless
 * gateway support; the second is a single USB gateway. doTask adds camera entries first and the
 * USB entry last. onPostExecute hands the list and the result to the callback.
 */
package com.mm.buss.cctv.iot;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_GET_REMOTELOWRATEWPAN_CAPS;
import com.company.NetSDK.NET_OUT_GET_REMOTELOWRATEWPAN_CAPS;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.entity.GatewayInfo;

import java.util.LinkedList;
import java.util.List;

public class GatewayListTask extends BaseTask {
	private List<GatewayInfo> mGateways;
	private GatewayListCallback mCallback;
	private boolean mUsbCap;
	private boolean mCameraCap;
	private String usbName;
	private String cameraName;

	public GatewayListTask(Device device, String usb, String camera, boolean usbCap, boolean cameraCap, GatewayListCallback callback) {
		mGateways = new LinkedList<>();
		mLoginDevice = device;
		mUsbCap = usbCap;
		mCameraCap = cameraCap;
		mCallback = callback;
		usbName = usb;
		cameraName = camera;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... arg0) {
		if (mCameraCap) {
			NET_IN_GET_REMOTELOWRATEWPAN_CAPS stIn = new NET_IN_GET_REMOTELOWRATEWPAN_CAPS();
			// Requests caps for every channel, numbered 0 up to the channel count minus one.
			stIn.nChannelCount = mLoginDevice.getChannelCount();
			for (int i = 0; i < mLoginDevice.getChannelCount(); i++)
			{
				stIn.stChannels[i] = i;
			}
			NET_OUT_GET_REMOTELOWRATEWPAN_CAPS stOut = new NET_OUT_GET_REMOTELOWRATEWPAN_CAPS();
			boolean bRet = INetSDK.GetRemoteLowRateWPANCaps(loginHandle.handle, stIn, stOut, 5000);
			if (bRet)
			{
				for (int i = 0; i < stOut.nRetChannelCount; i++)
				{
					if (stOut.stCaps[i].bSupportWirelessGateway)
					{
						// The id is the channel index as text, and the name is cameraName plus a
						// 1-based two-digit suffix; for example, index 2 with "Cam" gives "Cam03".
						// The third argument is 0 here and 1 for the USB entry.
						mGateways.add(new GatewayInfo(i+"", String.format(cameraName + "%02d", i+1), 0));
					}
				}
			}
		}

		if (mUsbCap) {
			// The USB entry always gets id "0" and suffix "01", so its id can match the camera
			// entry for channel 0.
			mGateways.add(new GatewayInfo("0", usbName + "01", 1));
		}

		// Returns 0 even when the caps query fails; the list then has no camera entries.
		return Integer.valueOf(0);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (null != mCallback) {
			mCallback.onGatewayListResult(result, mGateways);
		}
	}

	public interface GatewayListCallback {
		public void onGatewayListResult(int result, List<GatewayInfo> gateways);
	}
}
