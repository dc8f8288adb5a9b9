/*
 * Removes a device share: data names the device, a channel and a username, build sends them as
 * civil.device.DeleteDeviceShare, and createResponse pairs it with the Response that parses the
 * reply.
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
 *     删除设备授权
 */
public class DeleteDeviceShare extends CivilApiRequest {
    public DeleteDeviceShare.RequestData data = new DeleteDeviceShare.RequestData();
    /**
     * Any of the three strings left null is dropped from the JSON, so deviceId "D1" alone gives
     * {"deviceId":"D1"}.
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.device.DeleteDeviceShare", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public  static class RequestData {
        
                public String deviceId;
            

        /**
         * 通道id
         */
        public String channelId;

                /**
                 * Identifies the user by username; DeleteDeviceSharePlus sends a userId in this
                 * place for the same kind of request.
                 */
                public String username;
                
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
        
                public int _nouse;
            
    }

}
