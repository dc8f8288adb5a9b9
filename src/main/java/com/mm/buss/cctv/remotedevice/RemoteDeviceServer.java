/*
 * Runs single SDK requests against a device, using a login handle from LoginModule. Each method
 * treats a handle of 0 as a failed login and returns that login's errorCode without calling the
 * SDK. Otherwise it makes the call with a 5000 wait, releases the login by the device id string,
 * and returns 0 or INetSDK.GetLastError().
 */
package com.mm.buss.cctv.remotedevice;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDK_IN_MATRIX_GET_CAMERAS;
import com.company.NetSDK.SDK_OUT_MATRIX_GET_CAMERAS;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;

public class RemoteDeviceServer {

	private static RemoteDeviceServer mServer = null;

	private RemoteDeviceServer() {

	}

	public static RemoteDeviceServer instance() {
		if (null == mServer) {
			mServer = new RemoteDeviceServer();
		}

		return mServer;
	}

	public int transmitInfoForWeb(Device device, byte[] inBuffer, byte[] oBuffer) {

		LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
		int errorCode = 0;
		// A zero handle means there is no usable login, so nothing is released on this path.
		if (loginHandle.handle == 0L) {
			errorCode = loginHandle.errorCode;
		} else {
			boolean ret = INetSDK.TransmitInfoForWeb(loginHandle.handle, inBuffer, oBuffer, 5000);
			// The login is released whether or not the call succeeded, right after the request and
			// before the error code is read.
			LoginManager.instance().release(String.valueOf(device.getId()));
			if (!ret) {
				errorCode = INetSDK.GetLastError();
			}
		}
		return errorCode;
	}

	public int getCameras(Device device, SDK_OUT_MATRIX_GET_CAMERAS camerasOut) {

		LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
		int errorCode = 0;
		if (loginHandle.handle == 0L) {
			errorCode = loginHandle.errorCode;
		} else {
			// 获取通道列表
			SDK_IN_MATRIX_GET_CAMERAS stCamerasIn = new SDK_IN_MATRIX_GET_CAMERAS();
			boolean ret = INetSDK.MatrixGetCameras(loginHandle.handle, stCamerasIn, camerasOut, 5000);
			LoginManager.instance().release(String.valueOf(device.getId()));
			if (!ret) {
				errorCode = INetSDK.GetLastError();
			}
		}
		return errorCode;

	}
}
