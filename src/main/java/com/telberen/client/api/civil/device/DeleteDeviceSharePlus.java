/*
 * Same flow as DeleteDeviceShare under the method name civil.device.DeleteDeviceSharePlus: data
 * carries a deviceId, channelId and userId, build sends their JSON, and the Response from
 * createResponse parses the reply.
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
public class DeleteDeviceSharePlus extends CivilApiRequest {
    public DeleteDeviceSharePlus.RequestData data = new DeleteDeviceSharePlus.RequestData();
    /**
     * Serializes at call time and omits null strings;
     * {"deviceId":"D1","channelId":"0","userId":"u9"} results when all three are set.
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.device.DeleteDeviceSharePlus", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public  static class RequestData {
        
                public String deviceId;


                public String channelId;


                /**
                 * Takes the place of DeleteDeviceShare's username field and is the only request
                 * field that differs between the two.
                 */
                public String userId;
                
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
