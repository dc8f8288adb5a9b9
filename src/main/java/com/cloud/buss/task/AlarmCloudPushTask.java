/*
 * Sends an alarm push configuration to the cloud on a background thread. It then hands the parsed
 * result code, with the caller's action and map, to a listener on the UI thread.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.HashMap;

public class AlarmCloudPushTask extends AsyncTask<String, Integer, Integer> {

	private AlarmCloudPushListener mListener;

	private HashMap<String, ArrayList<Integer>> map = new HashMap<String, ArrayList<Integer>>();

	private int mAction;

	public AlarmCloudPushTask(AlarmCloudPushListener listener, int action, HashMap<String, ArrayList<Integer>> map) {
		mListener = listener;
		mAction = action;
		// Copies the entries so later changes to the caller's map do not alter what is reported;
		// the lists inside are shared, not copied.
		this.map.putAll(map);
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Needs at least two params, passed as is; the JSON reply is reduced to an int result.
		String jsonString = Easy4IpComponentApi.instance().SetAlarmPushConfig(params[0], params[1]);
		int result = JsonUtil.parseJSONToResult(jsonString);
		return result;
	}

	@Override
	protected void onPostExecute(Integer obj) {
		super.onPostExecute(obj);
		if (mListener != null) {
			mListener.alarmCloudPushResult(obj, mAction, map);
		}
	}

	public interface AlarmCloudPushListener {
		void alarmCloudPushResult(int result, int action, HashMap<String, ArrayList<Integer>> map);
	}
}
