/*
 * Gets the talk mode for a device model: build sends data's deviceModel as
 * civil.device.GetAudioTalkMode, and the Response from createResponse reads a mode string into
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
 *     获取设备的对话模式
 */
public class GetAudioTalkMode extends CivilApiRequest {
    public GetAudioTalkMode.RequestData data = new GetAudioTalkMode.RequestData();
    /**
     * The request is keyed by model rather than device id; deviceModel "M1" gives
     * {"deviceModel":"M1"}, and a null model gives {}.
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.device.GetAudioTalkMode", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public  static class RequestData {
        
                public String deviceModel;
                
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
                 * Left null when the reply has no mode key, so callers need to null-check it as
                 * well as data.
                 */
                public String mode;
            
    }

}
