/*
 * Asks whether a device is bound: build sends data's deviceId as
 * civil.device.CheckDeviceBindOrNot, and the Response produced by createResponse reads two
 * booleans from the reply into ResponseData.
 */
package com.telberen.client.api.civil.device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 *     检测设备是否已绑定
 */
public class CheckDeviceBindOrNot extends CivilApiRequest {
    public CheckDeviceBindOrNot.RequestData data = new CheckDeviceBindOrNot.RequestData();
    /**
     * A null deviceId is omitted, leaving the body as {}; with "D1" it is {"deviceId":"D1"}.
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.device.CheckDeviceBindOrNot", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public  static class RequestData {
        
                public String deviceId;
                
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

    /**
     * Booleans absent from the reply stay false, so a missing key reads the same as a false value.
     */
    public  static class ResponseData {
        
                public boolean isBind;
            
                public boolean isMine;
            
    }

}
