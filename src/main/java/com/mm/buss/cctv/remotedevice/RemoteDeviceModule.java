/*
 * Lists remote-device information for a device through RemoteDeviceServer and appends the results
 * to lists the caller supplies. getDeviceInfoAll sends a JSON request over the web-transmit call
 * and collects each entry's DeviceType. getCameras reads the camera matrix and collects each
 * camera's device type and unique channel. Both return 0 or the server layer's error code, and
 * neither adds anything to the list when that code is non-zero.
 */
package com.mm.buss.cctv.remotedevice;

import com.company.NetSDK.SDK_OUT_MATRIX_GET_CAMERAS;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.params.RemoteDeviceInfo;
import com.mm.logic.utility.StringUtility;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteDeviceModule {
	private static RemoteDeviceModule mModule = null;

	private RemoteDeviceModule() {

	}

	public static RemoteDeviceModule instance() {
		if (null == mModule) {
			mModule = new RemoteDeviceModule();
		}
		return mModule;
	}

	/**
	 * Sends the request as UTF-8 bytes, accepts up to 10240 bytes of reply, and adds each
	 * DeviceType under params.infos to mDeviceType1 in order. A JSON error is printed and
	 * swallowed: types added before the error stay in the list and ret is still returned, so a
	 * result of 0 does not guarantee a complete list.
	 */
	public int getDeviceInfoAll(Device device, List<String> mDeviceType1) {

		byte[] m_szBuffer = null;
		byte[] m_outBuffer;
		JSONObject deviceType = new JSONObject();
		try {
			deviceType.put("method", "RemoteDeviceManager.getDeviceInfoAll");
			deviceType.put("params", "null");
			m_szBuffer = deviceType.toString().getBytes("utf-8");

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		m_outBuffer = new byte[10240];
		int ret = RemoteDeviceServer.instance().transmitInfoForWeb(device, m_szBuffer, m_outBuffer);

		// 拿到通道类型数组
		if (ret == 0) {
			String jsonOutStr = StringUtility.byteArray2String(m_outBuffer);

			try {
				JSONObject jsonObject = new JSONObject(jsonOutStr);
				if (jsonObject != null) {
					JSONObject paramsJson = jsonObject.getJSONObject("params");
					if (paramsJson != null) {
						JSONArray deviceArray = paramsJson.getJSONArray("infos");
						if (deviceArray != null) {
							int length = deviceArray.length();
							for (int i = 0; i < length; i++) {
								// 获取每个parmsObject对象
								Object parmsObject = deviceArray.get(i);
								JSONObject tempobjs = (JSONObject) parmsObject;
								String m_deviceType = tempobjs.getString("DeviceType");
								mDeviceType1.add(m_deviceType);
							}
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	public int getCameras(Device device, List<RemoteDeviceInfo> deviceList) {

		int m_maxCameraCount = 256;
		SDK_OUT_MATRIX_GET_CAMERAS camerasOut = new SDK_OUT_MATRIX_GET_CAMERAS(m_maxCameraCount);
		// 通过接口获取通道列表

		int ret = RemoteDeviceServer.instance().getCameras(device, camerasOut);
		// The first pass has room for 256 cameras. If the device reports more, for example 300,
		// the output is reallocated for 300 and fetched again, and a failure of that second call
		// is returned directly.
		if (ret == 0) {
			if (camerasOut.nRetCameraCount > camerasOut.nMaxCameraCount) {
				camerasOut = new SDK_OUT_MATRIX_GET_CAMERAS(camerasOut.nRetCameraCount);
				ret = RemoteDeviceServer.instance().getCameras(device, camerasOut);
				if (ret != 0) {
					return ret;
				}
			}

			// The read is capped at the buffer size, so if the second call still reports more
			// cameras than fit, only nMaxCameraCount entries are taken.
			int nCount = 0;
			if (camerasOut.nRetCameraCount <= camerasOut.nMaxCameraCount) {
				nCount = camerasOut.nRetCameraCount;
			} else {
				nCount = camerasOut.nMaxCameraCount;
			}

			for (int i = 0; i < nCount; i++) {
				RemoteDeviceInfo remoteDeviceInfo = new RemoteDeviceInfo();
				String devType = StringUtility.byteArray2String(camerasOut.pstuCameras[i].stuRemoteDevice.szDevType);
				int uniqueChannel = camerasOut.pstuCameras[i].nUniqueChannel;
				remoteDeviceInfo.setDeviceType(devType);
				remoteDeviceInfo.setUniqueChannel(uniqueChannel);
				deviceList.add(remoteDeviceInfo);
			}
		}
		return ret;

	}
}
