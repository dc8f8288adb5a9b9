/*
 * Reads the human-detect receive status of several channels of one device through the SDK.
 * doInBackground builds a request from the device SN and the channel numbers, and parses the
 * per-channel result on code 20000. onPostExecute hands the code and map to the listener without
 * the SN.
 */
package com.cloud.buss.ability;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHumanDetectStatusTask extends AsyncTask<String, Integer, Integer>{

    private HumanDetectStatusListener mListener;
    private String mDeviceSN;
    // 通道能力列表
    private HashMap<Integer, List<String>> map;
    /**
     * Channel number to status value, null unless the code is 20000.
     */
    private HashMap<Integer, Integer> hashMap;

    public GetHumanDetectStatusTask(HumanDetectStatusListener listener, String sn, HashMap<Integer, List<String>> abilityList){
        this.mListener = listener;
        mDeviceSN = sn;
        map = abilityList;
    }

    @Override
    protected Integer doInBackground(String... params) {
        int result = -1;
        JSONObject resultJson = new JSONObject();
        try{
            resultJson.put("deviceId", mDeviceSN);
            JSONArray channelJson = new JSONArray();
            // Only the map's keys are sent; the ability lists stored as values are ignored. Keys 0
            // and 2 give {"deviceId": sn, "channels": [0, 2]}.
            Set<Integer> integers = map.keySet();
            for(int channelId : integers){
                channelJson.put(channelId);
            }
            resultJson.put("channels", channelJson);
            String humanData = Easy4IpComponentApi.instance().GetRecvHumanDectect(resultJson.toString());
            result = JsonUtil.parseJSONToResult(humanData);
            if(result == 20000){
                hashMap = JsonUtil.parseHumanDetectStatus(humanData);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {

        if(mListener != null){
            mListener.GetHumanDetectStatusResult(integer, hashMap);
        }
    }

    public interface HumanDetectStatusListener{
        void GetHumanDetectStatusResult(int result, HashMap<Integer, Integer> channelHumanDetectStatus);
    }

}
