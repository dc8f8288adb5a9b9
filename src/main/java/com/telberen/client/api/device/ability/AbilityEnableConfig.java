/*
 * Sets ability switches for a device and its channels through the
 * device.ability.AbilityEnableConfig call. The request holds a device list of type and enable
 * pairs and a channels list. Each channel entry has a channelId and its own detail list of such
 * pairs. build turns the whole tree into JSON when called. createResponse supplies the Response
 * that parses a reply with no used fields.
 */
package com.telberen.client.api.device.ability;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
*能力授权配置
*
*/
public class AbilityEnableConfig extends SaasApiRequest {
    /*
    *能力授权配置>>>>>>>>>
    */
    public static class RequestData {
            //设备能力配置
            public static class DeviceElement{//设备能力集合
                    //能力类型
                    public String type;
                    //功能使能开关
                    public String enable;
            
            }
            /**
             * Starts as an empty list so callers can add entries straight away. Left empty, it is
             * sent as [] rather than omitted.
             */
            public List<DeviceElement> device = new ArrayList<DeviceElement>();                
            //功能通道
            public static class ChannelsElement{//设备通道能力集合
                    //通道号
                    public int channelId;
            
                    public static class DetailElement{//设备通道能力详情集合
                            //能力类型
                            public String type;
                            //功能使能开关
                            public String enable;
                    }
                    /**
                     * Each channel carries its own detail list. For example, channelId 1 with one
                     * detail entry goes out as a channels element holding channelId 1 and a
                     * one-item detail array.
                     */
                    public List<DetailElement> detail = new ArrayList<DetailElement>();
            }
            public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
            //设备id
            public String deviceId;
        
    }
    
    public AbilityEnableConfig.RequestData data = new AbilityEnableConfig.RequestData();

    public boolean build() {
        Gson gson = new Gson();
        // The nested lists are read only here, so entries added after build are not in the body.
        return buildSaasApi("device.ability.AbilityEnableConfig",  gson.toJson(data), "913493");
    }

    /*
    *>>>>>>>>>

    */
    public static class ResponseData {
            //无用
            public int _nouse;
        
    }

    public static class Response extends SaasApiResponse {
        public AbilityEnableConfig.ResponseData data;
        
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), AbilityEnableConfig.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
        return new AbilityEnableConfig.Response();
    }

            /*
            *>>>>>>>>>结束
            */
}
