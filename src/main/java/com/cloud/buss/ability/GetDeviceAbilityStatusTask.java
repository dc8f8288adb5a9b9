/*
 * Queries a device's ability states through the SDK and parses them into a name-to-boolean map.
 * The request body is built from the ability list, and the call blocks in doInBackground. The map
 * is parsed only when the result code is 20000, then handed to the listener in onPostExecute.
 */
package com.cloud.buss.ability;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;
import java.util.List;

public class GetDeviceAbilityStatusTask extends AsyncTask<String, Integer, Integer>{

    private GetDeviceAbilityStatusListener mListener;
    private String sn;
    private List<String> deviceAbilityList;
    /**
     * Stays null unless the code is 20000, so the listener receives null for any other result.
     */
    private HashMap<String, Boolean> deviceAbilityResultMap;

    public GetDeviceAbilityStatusTask(GetDeviceAbilityStatusListener listener, String sn, List<String> abilityList){
        this.mListener = listener;
        this.sn = sn;
        deviceAbilityList = abilityList;
    }

    @Override
    protected Integer doInBackground(String... params) {
        String getDeviceAbilityStatusBody = JsonUtil.makeGetDeviceAbilityStatusBody(deviceAbilityList).toString();
        String r = Easy4IpComponentApi.instance().GetDeviceAbilityStatus(sn, getDeviceAbilityStatusBody);
        int result = JsonUtil.parseJSONToResult(r);
        if(result == 20000){
            deviceAbilityResultMap = JsonUtil.parseDeviceAbilityStatus(r);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if(mListener != null){
            mListener.getDeviceAbilityStatusResult(integer, deviceAbilityResultMap, sn);
        }
    }

    public interface GetDeviceAbilityStatusListener{
        void getDeviceAbilityStatusResult(int result, HashMap<String, Boolean> resultMap, String sn);
    }
}
