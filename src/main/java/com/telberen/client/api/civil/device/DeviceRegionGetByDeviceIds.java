/*
 * Looks up regions for a batch of devices: callers add ids to data.deviceIds, build sends the list
 * as civil.device.DeviceRegionGetByDeviceIds, and the Response parses the reply into a list of
 * deviceId and regionId pairs.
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
 *     通过设备id数组查看对应的区域
 */
public class DeviceRegionGetByDeviceIds extends CivilApiRequest {
    public DeviceRegionGetByDeviceIds.RequestData data = new DeviceRegionGetByDeviceIds.RequestData();
    /**
     * The list starts empty rather than null, so an untouched request sends {"deviceIds":[]}; two
     * ids give {"deviceIds":["D1","D2"]}.
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.device.DeviceRegionGetByDeviceIds", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public  static class RequestData {
        
                /**
                 * Add to this list rather than setting it to null, since a null list is omitted
                 * from the JSON entirely.
                 */
                public List<String> deviceIds = new ArrayList<>();
                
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
                 * Starts as an empty list and keeps it when the reply has no devices key, so once
                 * data is set callers can loop over it without a null check in that case.
                 */
                public List<DevicesElement> devices = new ArrayList<>();
            
        public static class DevicesElement {
        
                public String deviceId;
            
                public String regionId;
            
        }

}

}
