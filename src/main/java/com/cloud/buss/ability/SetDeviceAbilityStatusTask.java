/*
 * Sends a set of named on/off ability flags for one device serial in the background and reports
 * the parsed result code on the main thread. The map becomes a JSON body for the SDK call. The
 * same serial and map go back to the listener, so the caller can tell which request finished.
 */
package com.cloud.buss.ability;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;

public class SetDeviceAbilityStatusTask extends AsyncTask<String, Integer, Integer> {

    private SetDeviceAbilityStatusListener mListener;
    private HashMap<String, Boolean> map;
    private String sn;
    public SetDeviceAbilityStatusTask(SetDeviceAbilityStatusListener listener, String sn,HashMap<String, Boolean>map) {
        this.mListener = listener;
        this.sn=sn;
        this.map=map;

    }

    @Override
    protected Integer doInBackground(String... params) {
        String bodyJson = JsonUtil.makeSetDeviceAbilityStatusBody(map).toString();
        String result = Easy4IpComponentApi.instance().SetDeviceAbilityStatus(sn, bodyJson);
        // The raw reply is reduced to one integer code, and nothing else from it reaches the
        // listener.
        int resultCode = JsonUtil.parseJSONToResult(result);
        return resultCode;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (mListener != null) {
            mListener.setDeviceAbilityStatusResult(result,sn,map);
        }
    }

    public interface SetDeviceAbilityStatusListener {
        void setDeviceAbilityStatusResult(int result,String sn,HashMap<String, Boolean>map);
    }

}
