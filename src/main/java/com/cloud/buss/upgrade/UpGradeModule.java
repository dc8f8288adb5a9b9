/*
 * Gives one entry point for device upgrade work. It starts the version, status, upgrade and
 * progress tasks, whose results reach the caller only through the listeners passed in. Two further
 * queries block the calling thread, parse status and percent from the component API's JSON reply,
 * and return them directly as a String array.
 */
package com.cloud.buss.upgrade;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4IpApi.IAppListener;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class UpGradeModule {
	private static UpGradeModule mInstance;

	private static final ExecutorService mStatusExecutor = Executors.newCachedThreadPool();

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static UpGradeModule instance() {
		if (mInstance == null) {
			mInstance = new UpGradeModule();
		}

		return mInstance;
	}

	public void queryDeviceVersion(List<String> deviceSNs,
			QueryDeviceVersionTask.QueryDeviceVersionListener listener) {
		QueryDeviceVersionTask task = new QueryDeviceVersionTask(deviceSNs,
				listener);
		task.execute();
	}
	
	public void queryDeviceStatue(DeviceEntity device, QueryDeviceStatusTask.QueryDeviceStatueListener listener) {
		QueryDeviceStatusTask task = new QueryDeviceStatusTask(device, listener);
		// Uses a shared cached pool, so status queries do not wait behind tasks queued
		// through execute().
		task.executeOnExecutor(mStatusExecutor);
	}

	public void startUpgrade(DeviceEntity device,String upgradeBuild, IAppListener listener)
	{
		// Delegates to UpGradeServer, which decrypts the stored device password before starting;
		// progress is reported through the given listener.
		UpGradeServer.instance().startUpgrade(device, upgradeBuild, listener);
	}

	public void upgradeDevice(UpgradeDeviceTask.UpgradeDeviceListener listener, String sn, String url) {
		UpgradeDeviceTask task = new UpgradeDeviceTask(listener, sn, url);
		task.execute();
	}
	
	public void queryUpgradeProgress(QueryUpgradeProgressTask.QueryProgressListener listener, String sn) {
		QueryUpgradeProgressTask task = new QueryUpgradeProgressTask(listener, sn);
		task.execute();
	}

	/**
	 *
	 * @param sn 设备sn
	 */
	public String [] queryUpgradeStatus(String sn) {
		// Returns null for a null or empty serial number, and otherwise a two-element array
		// [status, percent]. Both entries stay null unless the reply's result code is 20000 and it
		// parses as JSON.
		if (TextUtils.isEmpty(sn)) {
			return null;
		}

		String[] result = new String[2];

		Easy4IpComponentApi easy4IpComponentApi = Easy4IpComponentApi.instance();

		String r = easy4IpComponentApi.QueryUpgradeProcess(sn, "");

		LogUtil.debugLog("lyw", "queryUpgradeStatus sn:" + sn + "--r:" + r);

		int resultCode = JsonUtil.parseJSONToResult(r);

		if (resultCode == 20000) {

			try {
				JSONObject json = new JSONObject(r);

				result[0] = json.optString("status");
				result[1] = json.optString("percent");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return result;
	}

	public String[] queryHubSubDeviceStatus(String userName, String sn) {
		// Needs both user name and serial number, else returns null; the serial number is wrapped
		// as {"sn": sn} and sent along with the user name.
		if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(userName)) {
			return null;
		}

		JSONObject json = new JSONObject();

		try {
			json.put("sn", sn);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Easy4IpComponentApi easy4IpComponentApi = Easy4IpComponentApi.instance();
		String res = easy4IpComponentApi.HubAccessDevUpgradeProcess(userName, json.toString());

		LogUtil.debugLog("lyw", "queryHubSubDeviceStatus res:" + res);

		int code = JsonUtil.parseJSONToResult(res);

		String[] result = new String[2];

		// Same shape as queryUpgradeStatus: [status, percent] on code 20000, two nulls otherwise;
		// optString gives "" for a missing key.
		if (code == 20000) {

			try {
				JSONObject resJSON = new JSONObject(res);

				result[0] = resJSON.optString("status");
				result[1] = resJSON.optString("percent");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return result;
	}
}
