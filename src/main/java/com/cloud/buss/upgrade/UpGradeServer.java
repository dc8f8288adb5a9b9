/*
 * Sits between the upgrade callers and two backends, the component API and the provider from
 * ProviderManager, and turns their replies into DeviceVersion objects, status arrays or raw
 * strings. The version lookups return an int code and write their output into objects supplied by
 * the caller. Calls that need device credentials first decrypt the device's stored password, keyed
 * on the account's login password.
 */
package com.cloud.buss.upgrade;

import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4IpApi.IAppListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件名：UpGradeServer.java 功能：升级中间件
 */
public class UpGradeServer {
	private static UpGradeServer mInstance;

	public static UpGradeServer instance() {
		if (mInstance == null) {
			mInstance = new UpGradeServer();
		}
		return mInstance;
	}

	/**
	 * Sends every serial number in one JSON object, {"DeviceSN": [sn1, sn2, ...]}. A null or empty
	 * reply returns the API's last error code; otherwise JsonUtil's parse result is returned and
	 * deviceVersions is filled. A JSONException while building the request gives 60004.
	 */
	public int queryDeviceVersion(List<String> deviceSNs,
			List<DeviceVersion> deviceVersions) {
		int result;
		try {

			JSONObject jsonValue = new JSONObject();

			JSONArray jsonArray = new JSONArray();
			for (String sn : deviceSNs) {
				jsonArray.put(sn);
			}
			jsonValue.putOpt("DeviceSN", jsonArray);

			LogUtil.debugLog("lyw", "queryDeviceVersion is enter");

			Easy4IpComponentApi easy4IpComponentApi = Easy4IpComponentApi
					.instance();
			String ret = easy4IpComponentApi.getDeviceVersion(jsonValue
					.toString());
			LogUtil.debugLog("lyw", "ret:" + ret);
			if (ret == null || ret.length() == 0) {
				result = easy4IpComponentApi.GetErrorCode();
			} else {
				result = JsonUtil.parseJSONToDeviceVersion(ret, deviceVersions);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			result = 60004;
		}
		return result;
	}

	/**
	 * 查询单个设备版本信息
	 * @param DeviceSN 设备SN
	 * @param deviceVersion 设备版本
	 * @return 版本操作成功或失败
	 */
	public int queryDeviceVersion(String DeviceSN, DeviceVersion deviceVersion) {
		// Returns 60004 when deviceVersion is null, or when the provider returns null or throws;
		// 20000 only after an UpgradeInfo has been copied in.
		int result = 60004;
		UpgradeInfo info = null;
		

		
		if (deviceVersion != null) {
			try {
				info = ProviderManager.getSassProvider().deviceVersionGet(DeviceSN, 15 * 1000);
				if (info != null) {
					LogUtil.debugLog("lyw", "queryDeviceVersion is enter deviceSN:" + DeviceSN + "--" + 
							info.isCanBeUpgrade() + "--" + info.getCurrentVersion() + "--" + 
							info.getUpgradeVersion() + "--" + info.getUpgradeUrl() + "--" +
							info.getUpgradeDescription());
					// Fields are copied one by one onto the caller's object, so any field not
					// listed here keeps the value it had before.
					deviceVersion.setDeviceSN(DeviceSN);
					deviceVersion.setCanBeUpgrade(info.isCanBeUpgrade());
					deviceVersion.setSWVersion(info.getCurrentVersion());
					deviceVersion.setUpgradeVersion(info.getUpgradeVersion());
					deviceVersion.setUpgradeUrl(info.getUpgradeUrl());
					deviceVersion.setUpgradeDescription(info.getUpgradeDescription());
					result = 20000;
				}
			} catch (BusinessException e) {
				e.printStackTrace();
			}
			
		}
		
		return result;
	}

	public String[] queryDeviceStatues(DeviceEntity deviceEntity)
	{
		if (deviceEntity == null) {
			return null;
		} else {
			// Two entries, [status, progress]; both stay null unless the reply has code 20000 and
			// contains an Upgrade object.
			String[] status = new String[2];
			Easy4IpComponentApi komponentApi = Easy4IpComponentApi.instance();

			// Decrypts the stored device password with AesDecrypt256, keyed on the account's login
			// password, before the query is sent.
			String r = komponentApi.QueryDeviceUpgradeProgress(deviceEntity.getUserName(),
					komponentApi.AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord()),
					deviceEntity.getSN());

			LogUtil.debugLog("lyw", "queryDeviceStatues device:" + deviceEntity + "--res:" + r);

			int resultCode = JsonUtil.parseJSONToResult(r);
			
			if (resultCode == 20000) {
				JSONObject jsonObject;

				try {
					jsonObject = new JSONObject(r);
					JSONObject upgradeObject = jsonObject.optJSONObject("Upgrade");
					if (upgradeObject != null) {
						status[0] = upgradeObject.optString("Status", "");
						// Progress is read as an int and turned into text, so a missing Progress
						// gives "0", while a missing Status gives "".
						status[1] = String.valueOf(upgradeObject.optInt("Progress", 0));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return status;
		}
	}

	/**
	 * Returns the raw reply string without parsing it. This path decrypts with AesDecrypt rather
	 * than AesDecrypt256 and also passes an authorization code.
	 */
	public String queryDeviceStatuesAmcrest (DeviceEntity deviceEntity) {
		if (deviceEntity == null) {
			return null;
		} else {
			//授权码
			String AuthorizationCode = "<AUTHORIZATION_CODE>";
			Easy4IpComponentApi komponentApi = Easy4IpComponentApi.instance();

			String r = komponentApi.QueryDeviceUpgradeProgressEX(deviceEntity.getUserName(),
					komponentApi.AesDecrypt(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord()),
					deviceEntity.getSN(), AuthorizationCode);

			return r;
		}
	}

	/**
	 * Returns nothing; the outcome of the upgrade is reported through the listener handed to the
	 * component API.
	 */
	public void startUpgrade(DeviceEntity deviceEntity,
			String upgradeBuild, IAppListener listener) {
		Easy4IpComponentApi komponentApi = Easy4IpComponentApi.instance();
		komponentApi.startUpgrade(deviceEntity.getUserName(),
				komponentApi.AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord()),
				deviceEntity.getSN(), upgradeBuild ,listener);
	}

}
