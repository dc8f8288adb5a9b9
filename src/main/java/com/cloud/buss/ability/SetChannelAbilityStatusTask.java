/*
 * Sets the given ability states on one channel of a device. The body is built from the channel
 * number and the name-to-boolean map, sent through the SDK's device ability setter, and the parsed
 * result code is reported with the original inputs.
 */
package com.cloud.buss.ability;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;

/**
 * 功能描述: <br>
 * 〈设置通道能力项状态〉
*/ 
public class SetChannelAbilityStatusTask extends AsyncTask<String, Integer, Integer>{

    private SetChannelAbilityStatusListener mListener;
    private String sn;
    private int channelId;
    private HashMap<String, Boolean> map;

    public SetChannelAbilityStatusTask(SetChannelAbilityStatusListener listener, String sn, int channelId, HashMap<String, Boolean> channelAbilityMap){
        this.mListener = listener;
        this.sn = sn;
        this.channelId = channelId;
        map = channelAbilityMap;
    }

    @Override
    protected Integer doInBackground(String... params) {
        String body = JsonUtil.makeSetChannelAbilityStatusBody(channelId, map).toString();
        String r = Easy4IpComponentApi.instance().SetDeviceAbilityStatus(sn, body);
        // Only the code is parsed; the reply body is not read for the new states.
        int result = JsonUtil.parseJSONToResult(r);
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if(mListener != null){
            // The map handed back is the one that was requested, not any state confirmed by the
            // device.
            mListener.setChannelAbilityStatusResult(integer, sn, channelId, map);
        }
    }

    public interface SetChannelAbilityStatusListener{
        void setChannelAbilityStatusResult(int result, String sn, int channelId, HashMap<String, Boolean> hashMap);
    }
}
