/*
 * Queries ability switches for a device and its channels through
 * device.ability.AbilityEnableQuery. The request lists ability types for the device as a whole
 * and, for each channelId, a list of type strings. build serializes all of it when called. The
 * reply uses the same device and channels shape but carries enable values only, and createResponse
 * supplies the Response that maps it into ResponseData.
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
* 能力授权查询
*
*/
public class AbilityEnableQuery extends SaasApiRequest {
    /*
    *能力授权查询请求体>>>>>>>>>
    */
    public static class RequestData {
            //设备能力查询
            public static class DeviceElement{//设备能力集合
                    //能力类型
                    public String type;
            
            }
            
            public List<DeviceElement> device = new ArrayList<DeviceElement>();
            
            //功能通道
            public static class ChannelsElement{//设备通道能力集合
                    //能力类型
                    public List<String> type = new ArrayList<>();
                    //功能通道号
                    public int channelId;
            }

            public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
            //设备id
            public String deviceId;
        
    }
    
    public AbilityEnableQuery.RequestData data = new AbilityEnableQuery.RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.ability.AbilityEnableQuery",  gson.toJson(data), "1012420");
    }

    
    public static class ResponseData {
            /**
             * DeviceElement here resolves to the class nested in ResponseData, declared further
             * down, not to the request one. Reply device entries therefore hold enable and no
             * type.
             */
            public List<DeviceElement> device = new ArrayList<DeviceElement>();
            
            //功能通道
            public static class ChannelsElement{//设备通道能力集合
                    
                    //功能通道号
                    public int channelId;
                    
                    public static class DetailElement{//设备通道能力详情集合
                           //功能使能开关
                           public String enable;
                    }

                    /**
                     * Each reply channel keeps its own detail list of enable strings. Like the
                     * other lists, it starts empty, so a channel whose reply has no detail key
                     * still has a non-null list.
                     */
                    public List<DetailElement> detail = new ArrayList<DetailElement>();
                    
                    
            }

            public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
            
            
            public static class DeviceElement { //设备能力集合
                   
                    //功能使能开关
                    public String enable;
            }

            
            
        
    }
    
    public static class Response extends SaasApiResponse {
        public AbilityEnableQuery.ResponseData data;
        
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // If the reply has no device or channels key, Gson keeps the empty lists set by
                // the field initializers. An explicit null value in the reply does set the field
                // to null, and a failed parse leaves data itself null.
                data = gson.fromJson(json.toString(), AbilityEnableQuery.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
        return new AbilityEnableQuery.Response();
    }

            /*
            *>>>>>>>>>结束
            */
}
