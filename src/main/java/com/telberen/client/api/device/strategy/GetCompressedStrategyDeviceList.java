/*
 * Lists the devices that have a compressed strategy, returning each one's id, channel, name and
 * thumbnail URL. The request needs no input from the caller. build() sends the default RequestData
 * as device.strategy.GetCompressedStrategyDeviceList. The Response from createResponse() then
 * parses the reply into ResponseData.devices.
 */
package com.telberen.client.api.device.strategy;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetCompressedStrategyDeviceList extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        /**
         * Because this is a primitive int, the request body is always {"_nouse":0} unless the
         * caller assigns another value.
         */
        public int _nouse;
    }

    public GetCompressedStrategyDeviceList() {
    }

    public boolean build(){
        Gson gson = new Gson();
        return buildSaasApi("device.strategy.GetCompressedStrategyDeviceList", gson.toJson(data), "849669");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * The initializer runs when Gson creates ResponseData, so a reply without devices yields
         * an empty list rather than null.
         */
        public List<DevicesElement> devices = new ArrayList<GetCompressedStrategyDeviceList.ResponseData.DevicesElement>();
        
        public static class DevicesElement{
            public String  deviceId;
            public String  channelId;
            public String  name;
            public String  thumbUrl;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject response){
            Gson gson = new Gson();
            try{
                // On a JsonParseException only the stack trace is printed, and data remains null
                // for the caller to test.
                data = gson.fromJson( response.toString(), ResponseData.class );
            }
            catch ( com.google.gson.JsonParseException ex ){
                ex.printStackTrace();
            }
        }
    }
}
