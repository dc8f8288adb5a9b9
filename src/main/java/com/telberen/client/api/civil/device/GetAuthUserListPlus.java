/*
 * Same as GetAuthUserList but under civil.device.GetAuthUserListPlus: data carries deviceId and
 * channelId, build sends their JSON, and the Response parses share counts plus a list of entries
 * that also carry a userId.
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
 *     获取设备授权人列表
 */
public class GetAuthUserListPlus extends CivilApiRequest {
    public GetAuthUserListPlus.RequestData data = new GetAuthUserListPlus.RequestData();
    /**
     * Null strings are omitted, so deviceId "D1" with channelId "0" gives
     * {"deviceId":"D1","channelId":"0"}, and with no channel it gives {"deviceId":"D1"}.
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.device.GetAuthUserListPlus", gson.toJson(data));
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
        
                public int allowShareCount;
            
                /**
                 * Ints default to 0 if the reply lacks them, so a missing leftShareCount cannot be
                 * told apart from an actual 0.
                 */
                public int leftShareCount;
            
                public List<ShareInfosElement> shareInfos = new ArrayList<>();
            
        public static class ShareInfosElement {
        
                /**
                 * userId is the field this element adds over GetAuthUserList, the same name that
                 * DeleteDeviceSharePlus sends.
                 */
                public String userId;
            
                public String username;
            
                public String userIcon;
            
                public String nickname;
            
                public String phoneNumber;
            
                /**
                 * Kept as the raw string from the reply.
                 */
                public String functions;
            }
}

}
