/*
 * Force-binds a device: build sends data's deviceId and deviceRegCode as
 * civil.device.ForceBindDevice, and createResponse returns the Response that maps the reply into
 * ResponseData.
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
 *     强制绑定设备
 */
public class ForceBindDevice extends CivilApiRequest {
    public ForceBindDevice.RequestData data = new ForceBindDevice.RequestData();
    /**
     * Request fields match ForceUnbindDevice and only the method name differs; deviceId "D1" with
     * deviceRegCode "R2" gives {"deviceId":"D1","deviceRegCode":"R2"}.
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.device.ForceBindDevice", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public  static class RequestData {
        
                public String deviceId;
              
                public String deviceRegCode;
                
    }


    
    
    public  static  class Response extends CivilApiResponse {
        public ResponseData data;


        /**
         * On a JsonParseException the trace is printed and nothing is rethrown, so a failed parse
         * shows up for callers only as data being null.
         */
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
        
                public int _nouse;
            
    }

}
