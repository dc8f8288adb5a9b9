/*
 * Sends device.auth.DeleteAuth for an authorization id, together with the channels, friends and
 * groups listed for removal. build serializes data when called and passes it to buildSaasApi with
 * a fixed code string. createResponse supplies the Response that parses a reply holding no used
 * fields.
 */
package com.telberen.client.api.device.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
*
删除授权：
*/
public class DeleteAuth extends SaasApiRequest {
    /*
    *删除授权请求体>>>>>>>>>
    */
    public static class RequestData {
            //授权id
            public long id;
        
            public static class AuthChannelsElement{
                public String channelId;
                public String deviceCode;
                
            }
            /**
             * authChannels, friends and groups all start empty. Any left unfilled are sent as []
             * rather than left out of the body.
             */
            public List<AuthChannelsElement> authChannels = new ArrayList<AuthChannelsElement>();
            //要删除授权的好友
            public List<Long> friends = new ArrayList<Long>();
            //要删除授权的群组
            public List<Long> groups = new ArrayList<Long>();
        
    }
    
    public DeleteAuth.RequestData data = new DeleteAuth.RequestData();

    public boolean build() {
        Gson gson = new Gson();
        // id is a primitive long, so an unset id is sent as 0 rather than omitted, while null
        // deviceCode or channelId strings inside channel entries are dropped.
        return buildSaasApi("device.auth.DeleteAuth",  gson.toJson(data), "1192976");
    }
    /*
    *删除授权响应体>>>>>>>>>
    */
    public static class ResponseData {
            //无用
            public int _nouse;
        
        
    }
    
    public static class Response extends SaasApiResponse {
        public DeleteAuth.ResponseData data;
        
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), DeleteAuth.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
        return new DeleteAuth.Response();
    }

    /*
    *>>>>>>>>>
    */
}
