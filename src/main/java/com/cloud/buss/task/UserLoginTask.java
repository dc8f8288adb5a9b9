/*
 * Logs an account in through the component API on a background thread and reports to the callback
 * on the main thread. The callback gets the result code and, only when the result was 20000, the
 * parsed login info. Client details (OS, app version, language and device model) are sent as a
 * JSON string together with the user name and password.
 */
package com.cloud.buss.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.cloud.buss.responseinfo.LoginInfo;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.nosaas.base.BaseResponse;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONObject;

/**
 *功能：登录平台
 *
 */
public class UserLoginTask extends AsyncTask<String, String, Integer> {
	/**初始化函数
	 * @param context 上下文变量
	 * @param userName, 用户邮箱
	 * @param passWord, 用户密码
	 *
	 */
	public UserLoginTask(Context context, String userName, String passWord, UserLoginCallBack callBack) {
		mContext = context;
		mUserName = userName;
		mPassWord = passWord;
		mCallBack = callBack;
	}
	
	private Context mContext = null;
	private String mUserName;
	private String mPassWord;
	private LoginInfo mLoginInfo;
	private UserLoginCallBack mCallBack;
	
	@Override
	protected Integer doInBackground(String... arg0) {
		int iRet;

		String os = android.os.Build.VERSION.RELEASE;
		String deviceModel = android.os.Build.MODEL;
		os = "Android" + os;
		
		// Stays empty if the package cannot be found, so the login still goes ahead with a blank
		// ClientVer.
		String appVer = "";
		try {
			appVer = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Keys and values are paired by position, so both arrays must keep the same length and
		// order; for example, a release string of "11" is sent as ClientOS "Android11", and Lang
		// is always "zh".
		String[] valueKeys = new String[] {"ClientOS", "ClientVer", "Lang", "DeviceModel"};
		String[] valueValues = new String[] {os, appVer, "zh", deviceModel};

		JSONObject userInfo = JsonUtil.stringArrToJSON(valueKeys, valueValues);
		Easy4IpComponentApi easy4ipcomp = Easy4IpComponentApi.instance();
		String jsonStr = easy4ipcomp.UserLogin(mUserName, mPassWord, userInfo.toString());
		
		LogHelper.i("info", "jsonStr=" + jsonStr, null);

		BaseResponse<LoginInfo> resp = JsonUtil.getResponseFromJson(
				jsonStr, LoginInfo.class);

		// A null response, from an empty or unparseable reply, yields -1 and leaves mLoginInfo
		// null for the callback.
		if (resp == null) {
			return -1;
		}
		
		if (resp.getResult() == 20000) {
			mLoginInfo = resp.getData();
			// The response data is tagged with the name used to log in; for any other result,
			// mLoginInfo stays null and the raw result code is returned.
			mLoginInfo.setUsername(mUserName);
			iRet = 20000;
		}
		else {
			iRet = resp.getResult();
		}
		return iRet;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallBack != null)
			mCallBack.userLoginResult(result, mLoginInfo);
	}
	
	public interface UserLoginCallBack {
		void userLoginResult(int result, LoginInfo info);
	}
}
