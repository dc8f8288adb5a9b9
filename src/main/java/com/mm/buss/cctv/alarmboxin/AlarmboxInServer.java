/*
 * Singleton that reads a channel's local external alarm input configuration in the calling thread.
 * It gets a login handle for the device from LoginModule and requests the config under the
 * "LocalExtAlarm" command, with the caller's object as the output target. It then releases the
 * login in LoginManager by device ID and returns 0 or an error code.
 */
package com.mm.buss.cctv.alarmboxin;

import android.util.Log;

import com.company.NetSDK.CFG_LOCAL_EXT_ALARME_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;

public class AlarmboxInServer {

	public static AlarmboxInServer instance() {
		return Holder.instance;
	}

	private static class Holder {
		private static final AlarmboxInServer instance = new AlarmboxInServer();
	}

	private AlarmboxInServer() {
	}

	public int getAlarmInfo(CFG_LOCAL_EXT_ALARME_INFO info, Device device, int channelNum) {
		LoginHandle handle = LoginModule.instance().getLoginHandle(device);
		// A zero handle means the login failed, so its error code is returned and no request is
		// made.
		if (handle.handle == 0) {
			return handle.errorCode;
		}

		IN_GetNewDevConfig in = new IN_GetNewDevConfig();
		in.nStrCommand = "LocalExtAlarm";
		in.nChannelID = channelNum;

		OUT_GetNewDevConfig out = new OUT_GetNewDevConfig();
		out.outData = info;

		boolean ret = CommonConfigServer.instance().getNewDevConfig(handle.handle, in, out);
		Log.i("info", "ret=" + ret + "," + INetSDK.GetLastError());
		String deviceId = String.valueOf(device.getId());
		// The release follows the request whether or not the request succeeded.
		LoginManager.instance().release(deviceId);
		if (!ret) {
			return out.nErrorCode;
		} else {
			return 0;
		}
	}

}
