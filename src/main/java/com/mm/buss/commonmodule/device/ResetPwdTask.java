/*
 * Resets an Easy4ip security code on a background thread and hands the outcome to a listener.
 * doInBackground chooses an app GUID from the flavor, sends the stored code through
 * ResetSecurityCode, and parses the JSON reply into 1 or -1. Parsing also fills mErrorCode, which
 * onPostExecute passes to the listener together with that number on the UI thread.
 */
package com.mm.buss.commonmodule.device;

import android.os.AsyncTask;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

// Easy4ip 重置密码接口调用
public class ResetPwdTask extends AsyncTask<String, Integer, Integer> {

	private ResetPwdListener mListener;
	private String mCode;
	private String mFlavor; // 版本
	/**
	 * Keeps its initial value when the flavor matches none of the four names checked in
	 * doInBackground.
	 */
	private String mGUID = "";
	private String mBaseGUID = "YOUR_BASE_APP_GUID";
	private String mEasyViewerGUID = "YOUR_EASYVIEWER_APP_GUID";
	/**
	 * Filled only when the reply reports Success false; it stays null on success or when the JSON
	 * cannot be read.
	 */
	private String mErrorCode;

	public ResetPwdTask(ResetPwdListener listener, String code, String flavor) {
		mListener = listener;
		mCode = code;
		mFlavor = flavor;

	}

	@Override
	protected Integer doInBackground(String... params) {
		if ("Plus".equals(mFlavor) || ("Lite".equals(mFlavor))) {
			mGUID = mBaseGUID;
		} else if ("EasyViewerPlus".equals(mFlavor) || ("EasyViewerLite".equals(mFlavor))) {
			mGUID = mEasyViewerGUID;
		}
		String result = Easy4IpComponentApi.instance().ResetSecurityCode(mCode, "YOUR_RESET_KEY", 1, 2, mGUID);

		LogHelper.i("nxw_reset", result, null);
		return onParseResult(result);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.onResetPwdResult(result, mErrorCode);
		}
	}

	/**
	 * 解析JSON数据
	 */
	private int onParseResult(String result) {
		// Starting at -1 makes a Success false reply and a JSONException both yield -1, while
		// Success true yields 1.
		int ret = -1;
		try {
			JSONObject jsonObject = new JSONObject(result);
			boolean success = jsonObject.getBoolean("Success");
			if (success) {
				ret = 1;
			} else {
				mErrorCode = jsonObject.getString("ErrorCode");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public interface ResetPwdListener {

		/**
		 * 重置密码结果回调
		 */
		void onResetPwdResult(int ret, String  errorCode);
	}
}
