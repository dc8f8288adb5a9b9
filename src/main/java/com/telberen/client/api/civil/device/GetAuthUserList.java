/*
 * Lists authorized users for a device channel: build sends data's deviceId and channelId as
 * civil.device.GetAuthUserList, and the Response parses two share counts and a list of
 * ShareInfosElement entries.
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
public class GetAuthUserList extends CivilApiRequest {
    public GetAuthUserList.RequestData data = new GetAuthUserList.RequestData();
    /**
     * Shares its request shape and parsing with GetAuthUserListPlus; only the method name and the
     * response element's fields differ.
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.device.GetAuthUserList", gson.toJson(data));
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
                 * allowShareCount and leftShareCount are plain ints, so both read 0 when the reply
                 * omits them.
                 */
                public int allowShareCount;
            
                public int leftShareCount;
            
                /**
                 * Empty by default and left that way when the reply has no shareInfos key.
                 */
                public List<ShareInfosElement> shareInfos = new ArrayList<>();
            
        public static class ShareInfosElement {
        
                public String username;
            
                public String userIcon;
            
                public String nickname;
            
                public String phoneNumber;
            
                /**
                 * functions is kept as one raw string; nothing here splits or decodes it.
                 */
                public String functions;
            }
}

}
