/*
 * Fetches the raw capability set of a device or of one of its channels through the SDK. The reply
 * is parsed into a device-level list and a channel map, and both are delivered with the result
 * code and SN to the listener after the background call.
 */
package com.cloud.buss.ability;

import android.os.AsyncTask;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;
import java.util.List;

/**
 * 功能描述: <br>
 * 〈获取相应的设备能力集和通道能力集。〉
*/ 

public class GetDeviceCapabilitySetTask extends AsyncTask<String, Integer, Integer>{
    private GetDeviceCapabilitySetListener mListener;
    private String sn;
    /**
     * An empty string asks for the device itself; any other value asks for that channel.
     */
    private String channelId;
    // 设备能力集
    private List<String> deviceAbilityList;
    // 通道能力集
    private HashMap<Integer, List<String>> channelAbilityMap;

    public GetDeviceCapabilitySetTask(GetDeviceCapabilitySetListener listener, String sn, String channelid){
        this.mListener = listener;
        this.sn = sn;
        channelId = channelid;
    }


    @Override
    protected Integer doInBackground(String... params) {
        // 参数说明： deviceID : 设备本身id;
        //            channelId：空字符串表示获取设备本身能力；非空表示获取通道能力集。
        //            capabilityType： 空字符串。
        String deviceCS = Easy4IpComponentApi.instance().GetDeviceCapabilitySet(sn, ""+channelId, "");

        // The string concatenation on the line above turns a null channelId into "null", which is
        // sent and treated here as a channel request.
        int result = JsonUtil.parseJSONToResult(deviceCS);
        LogHelper.i("GetDeviceCapabilitySet","GetDeviceCapabilitySet json="+deviceCS,null);
        if(result == 20000){
            // The device list is parsed only for device requests, while the channel map is parsed
            // from every 20000 reply. Both stay null for other codes.
            if("".equals(channelId)){
                deviceAbilityList = JsonUtil.parseDeviceCS(deviceCS);
            }
            channelAbilityMap = JsonUtil.parseChannelsCS(deviceCS);
        }
        return result;
    }


    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if(mListener != null){
            mListener.getDeviceCapabilitySetResult(integer, sn, deviceAbilityList, channelAbilityMap);
        }
    }

    public interface GetDeviceCapabilitySetListener{
        void getDeviceCapabilitySetResult(int result, String sn, List<String> deviceAbilityList, HashMap<Integer, List<String>> channelAbilityMap);
    }
}
