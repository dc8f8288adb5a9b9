/*
 * Switches human detection on or off for one device in the background, then hands the parsed
 * result code and the requested flag to a listener on the main thread. The request body carries
 * the device id and a one-element channels array.
 */
package com.cloud.buss.ability;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetHumanDetectStatusTask extends AsyncTask<String, Integer, Integer> {
    private SetHumanDetectListener mListener;
    private String mDevieSN;
    private boolean mFlag;

    public SetHumanDetectStatusTask(SetHumanDetectListener listener, String mDevieSN, boolean mFlag) {
        this.mListener = listener;
        this.mDevieSN = mDevieSN;
        this.mFlag = mFlag;
    }

    private int mStatus;

    @Override
    protected Integer doInBackground(String... params) {
        // Stays -1 when building the JSON throws; in that case the SDK call is skipped and the
        // listener receives -1.
        int result = -1;
        JSONObject postBody = new JSONObject();
        try {
            postBody.put("deviceId", mDevieSN);
            JSONObject itemObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Only channel 0 is addressed. The flag maps to status 1 for true and 0 for false, so
            // mFlag=false gives {"channelId":0,"status":0}.
            itemObj.put("channelId", 0);
            if (mFlag) {
                mStatus = 1;
            } else {
                mStatus = 0;
            }
            itemObj.put("status", mStatus);
            jsonArray.put(itemObj);
            postBody.put("channels", jsonArray);
            String data = Easy4IpComponentApi.instance().ConfigHumanDetect(postBody.toString());
            result = JsonUtil.parseJSONToResult(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            // The listener gets the flag that was requested, not a value read back from the
            // device.
            mListener.SetHumanDetectStatusResult(result, mFlag);
        }

    }

    public interface SetHumanDetectListener {
        void SetHumanDetectStatusResult(int resultcode, boolean mflag);
    }
}
