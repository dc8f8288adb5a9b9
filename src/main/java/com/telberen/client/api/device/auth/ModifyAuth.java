/*
 * Changes an authorization through device.auth.ModifyAuth. For the given id it sends friend and
 * group id lists, a roleId and the authChannels list. build serializes data when called and passes
 * it to buildSaasApi. createResponse supplies the Response that parses a reply holding no used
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
修改授权：结构体
*/
public class ModifyAuth extends SaasApiRequest {
    /*
    *修改授权请求体>>>>>>>>>
    */
    public static class RequestData {
            //授权id
            public long id;
            //要修改授权的好友
            public List<Long> friends = new ArrayList<Long>();
            //要修改授权的群组
            public List<Long> groups = new ArrayList<Long>();
            //角色ID
            public long roleId;
        
            public static class AuthChannelsElement{
                    //设备通道号
                    public String channelId;
                    public String deviceCode;
            }
            /**
             * Lists go out as [] when left empty, and id and roleId go out as 0. All five
             * top-level keys are therefore in the body unless a caller sets a list to null.
             */
            public List<AuthChannelsElement> authChannels = new ArrayList<AuthChannelsElement>();
        
    }
    
    public ModifyAuth.RequestData data = new ModifyAuth.RequestData();

    public boolean build() {
        Gson gson = new Gson();
        // Serialization happens here, so every list must be complete before build runs; later
        // additions are not sent.
        return buildSaasApi("device.auth.ModifyAuth",  gson.toJson(data), "1254477");
    }
    /*
    *修改授权响应体>>>>>>>>>
    */
    public static class ResponseData {
            //无用
            public int _nouse;
        
    }
    
    public static class Response extends SaasApiResponse {
        public ModifyAuth.ResponseData data;
        
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ModifyAuth.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
        return new ModifyAuth.Response();
    }

    /*
    *>>>>>>>>>
    */
}
