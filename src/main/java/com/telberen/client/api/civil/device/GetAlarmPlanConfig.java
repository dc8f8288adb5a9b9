/*
 * Fetches the alarm time-plan configuration for a device: build sends data's deviceId and
 * channelId as civil.device.GetAlarmPlanConfig, and the Response parses the reply into channels,
 * each holding a list of time rules.
 */
package com.telberen.client.api.civil.device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *     获取报警时间单配置
 */
public class GetAlarmPlanConfig extends CivilApiRequest {
    public GetAlarmPlanConfig.RequestData data = new GetAlarmPlanConfig.RequestData();
    /**
     * A null channelId is omitted, so {"deviceId":"D1"} is sent when only the device is set.
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.device.GetAlarmPlanConfig", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public  static class RequestData {
        
                public String deviceId;
            
                public String channelId;
                
    }


    
    
    public  static  class Response extends CivilApiResponse {
        public ResponseData data;


        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataObj.toString(),  ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
    }

    public  static class ResponseData {
        
                /**
                 * Gson builds the nesting from the declared types: channels holds ChannelsElement
                 * objects, whose rules hold RulesElement objects.
                 */
                public List<ChannelsElement> channels = new ArrayList<>();
            
        public static class ChannelsElement {
        
                public String channelId;
            
                /**
                 * Starts empty and stays empty when a channel in the reply has no rules key.
                 */
                public List<RulesElement> rules = new ArrayList<>();
        public static class RulesElement {
        
                public boolean enable;
            
                /**
                 * beginTime, endTime and period are kept as the raw strings from the reply;
                 * nothing here parses or checks them.
                 */
                public String beginTime;
            
                public String endTime;
            
                public String period;
            }
}

}
}
