/*
 * Sets ability states on several channels of one device, one provider call per channel. The
 * constructor converts each channel's Boolean values into "on"/"off" text in realMap.
 * doInBackground then sends the channels in order and stops at the first failure. The listener
 * receives the code together with the original Boolean map.
 */
package com.cloud.buss.ability;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述: <br>
 * 〈主要用于同一设备多通道统一进行属性的设置！〉
*/ 

public class SetChannelListAbilityStatusTask extends AsyncTask<String, Integer, Integer> {

    private HashMap<Integer, HashMap<String, Boolean>> map;
    /**
     * Channel number to ability name to "on" or "off", filled in the constructor and read in
     * doInBackground.
     */
    private HashMap<Integer, HashMap<String, String>> realMap = new HashMap<Integer, HashMap<String, String>>();
    private SetChannelAbilityStatusListener mListener;
    private String sn;

    public SetChannelListAbilityStatusTask(SetChannelAbilityStatusListener listener, String sn, HashMap<Integer, HashMap<String, Boolean>> channelAbilityMap){
        this.mListener = listener;
        this.sn = sn;
        map = channelAbilityMap;
        // Channels are read as keys 0 through size-1, so the map is expected to hold exactly those
        // keys. {0: {recv_alarm: true}} becomes {0: {recv_alarm: "on"}}.
        for(int i = 0; i < map.size(); i ++){
            // userAbility is created only when the channel has at least one entry, so an empty
            // inner map is stored as null.
            HashMap<String, String> userAbility = null;
            HashMap<String, Boolean> abilityList = map.get(i);
            Set<Map.Entry<String,Boolean>> set = abilityList.entrySet();
            for (Iterator vo= set.iterator(); vo.hasNext();) {
                if (userAbility == null) {
                    userAbility = new HashMap<String, String>();
                }
                Map.Entry entry = (Map.Entry) vo.next();
                String name = (String) entry.getKey();
                boolean enable = (Boolean) entry.getValue();
                userAbility.put(name, enable?"on":"off");
            }
            realMap.put(i, userAbility);
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Starts as 20000 and changes only on failure. The first BusinessException sets 60001 and
        // ends the loop, and channels sent before it have already been configured.
        int result = 20000;
        for(int i = 0; i < realMap.size(); i ++){
            HashMap<String, String> abilityMap = realMap.get(i);
            AbilityStatusInfo abilityStatus = new AbilityStatusInfo();
            HashMap<String, String> setAbilityMap = abilityMap;
            SparseArray<HashMap<String, String>> channelArray = new SparseArray<>();
            channelArray.put(i, setAbilityMap);
            abilityStatus.setChannelArray(channelArray);
            try {
                // The channel number appears twice: as the string argument and as the key in the
                // sparse array inside abilityStatus.
                ProviderManager.getSassProvider().abilityEnableConfig(sn, String.valueOf(i), abilityStatus,15000);
            } catch (BusinessException e) {
                e.printStackTrace();
                result = 60001;
                break;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if(mListener != null){
            // Listeners get the caller's Boolean map back, not realMap, whatever the result code.
            mListener.setChannelAbilityStatusResult(integer, sn, map);
        }
    }

    public interface SetChannelAbilityStatusListener{
        void setChannelAbilityStatusResult(int result, String sn, HashMap<Integer, HashMap<String, Boolean>> map);
    }
}
