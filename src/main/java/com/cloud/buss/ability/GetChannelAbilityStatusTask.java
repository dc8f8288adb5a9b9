/*
 * Asks the cloud provider whether given abilities are enabled on channels of one device, and
 * reduces each channel's answer to on or off. The constructor stores the device SN and a
 * channel-to-ability map. doInBackground turns that map into the request form, runs the blocking
 * query and fills resultMap. onPostExecute then passes the code, map and SN to the listener on the
 * main thread.
 */
package com.cloud.buss.ability;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述: <br>
 * 〈通道能力状态查询〉
*/ 

public class GetChannelAbilityStatusTask extends AsyncTask<String, Integer, Integer>{
    private GetChannelAbilityStatusListener mListener;
    // 设备SN
    private String sn;
    // 通道号 -> 查询的能力项
    private HashMap<Integer, String> abilityMap;
    // 查询结果 Map<通道号, on/off> on--true
    private HashMap<Integer, Boolean> resultMap;

    public GetChannelAbilityStatusTask(GetChannelAbilityStatusListener listener, String sn, HashMap<Integer, String> abilityMap){
        this.mListener = listener;
        this.sn = sn;
        this.abilityMap = abilityMap;
    }

    @Override
    protected Integer doInBackground(String... params) {
        int result = -1;
        // resultMap is created before any early return, so the listener gets an empty map rather
        // than null even when the code is -1.
        resultMap = new HashMap<Integer, Boolean>();
        if(abilityMap == null){
            return result;
        }
        // The request keys are channel numbers as strings, each with a one-item list; {0:
        // "customHumanDetect"} becomes {"0": ["customHumanDetect"]}.
        Map<String, List<String>> channelTypeList = new HashMap<String, List<String>>();
        Set<Integer> integers = abilityMap.keySet();
        Iterator<Integer> iterator = integers.iterator();
        while(iterator.hasNext()){
            int channel = iterator.next();// 通道号
            String ability = abilityMap.get(channel);
            List<String> typelist = new ArrayList<String>();
            typelist.add(ability);
            channelTypeList.put(String.valueOf(channel), typelist);
        }
        try {
            AbilityStatusInfo abilityStatusInfo = ProviderManager.getSassProvider().abilityEnableQuery(sn, null, channelTypeList, 15000);
            if (abilityStatusInfo != null) {
                SparseArray<HashMap<String, String>> channelArray = abilityStatusInfo.getChannelArray();
                // Result keys are the channel numbers held as keys in the sparse array, read
                // with keyAt(i) and valueAt(i).
                for(int i = 0; i < channelArray.size(); i ++){
                    HashMap<String, String> stringStringHashMap = channelArray.valueAt(i);
                    // A channel counts as on if any returned value equals "on" ignoring case. {a:
                    // "off", b: "ON"} gives true, and an empty map gives false.
                    boolean tempFlag = false;
                    Set<String> strings = stringStringHashMap.keySet();
                    Iterator<String> iter = strings.iterator();
                    while(iter.hasNext()){
                        String key = iter.next();
                        String value = stringStringHashMap.get(key);
                        if("on".equalsIgnoreCase(value)){
                            tempFlag = true;
                        }
                    }
                    resultMap.put(channelArray.keyAt(i), tempFlag);
                }
                // 20000 is returned for any non-null reply, whatever it contains.
                return 20000;
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if(mListener != null){
            // The SN is passed back so a listener shared by several tasks can tell which device
            // the result is for.
            mListener.getChannelAbilityStatusResult(integer, resultMap, sn);
        }
    }

    public interface GetChannelAbilityStatusListener{
        void getChannelAbilityStatusResult(int result, HashMap<Integer, Boolean> channelAbilityResultMap, String sn);
    }

}
