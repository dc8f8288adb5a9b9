/*
 * Force-unbinds a device, the counterpart of ForceBindDevice: build sends data's deviceId and
 * deviceRegCode as civil.device.ForceUnbindDevice, and createResponse pairs it with a Response
 * that parses the reply.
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
 *     强制解绑设备
 */
public class ForceUnbindDevice extends CivilApiRequest {
    public ForceUnbindDevice.RequestData data = new ForceUnbindDevice.RequestData();
    /**
     * A fresh Gson per call means no serializer state is shared between requests; null strings are
     * omitted, so an unset deviceRegCode is simply absent from the body.
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.device.ForceUnbindDevice", gson.toJson(data));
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
     * Its one int is 0 unless the reply carries a key of the same name.
     */
    public  static class ResponseData {
        
                public int _nouse;
            
    }

}
