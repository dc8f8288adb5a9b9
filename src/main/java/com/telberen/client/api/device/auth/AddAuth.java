/*
 * Creates an authorization through device.auth.AddAuth. The authorization grants the channels in
 * authChannels, under a roleId and authName, to the listed friend and group ids. build serializes
 * data when called and returns buildSaasApi's result. The Response from createResponse reads back
 * a long id, a field also carried by the GetAuthById, ModifyAuth and DeleteAuthById requests.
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
新增授权：结构json
*/
public class AddAuth extends SaasApiRequest {
    /*
    *新增授权>>>>>>>>>
    */
    public static class RequestData {
            //要授权的好友
            public List<Long> friends = new ArrayList<Long>();
            //要授权的群组
            public List<Long> groups = new ArrayList<Long>();
            //角色ID
            public long roleId;
        
            /**
             * Each channel is named by a deviceCode and a channelId, both strings. A numeric
             * channel is therefore set as text, for example "1".
             */
            public static class AuthChannelsElement{
                        public String channelId;
                        public String deviceCode;
            }
            /**
             * Empty lists go out as [] and an unset roleId as 0, so a request built without
             * filling them still carries friends, groups, roleId and authChannels keys.
             */
            public List<AuthChannelsElement> authChannels = new ArrayList<AuthChannelsElement>();
            //授权名称
            public String authName;
        
    }
    
    public AddAuth.RequestData data = new AddAuth.RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.auth.AddAuth",  gson.toJson(data), "1187212");
    }

   
    public static class ResponseData {
            //授权ID
            public long id;
        
    }

    
    public static class Response extends SaasApiResponse {
        public AddAuth.ResponseData data;
        
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // id stays 0 if the reply has no id key, so a 0 cannot be told apart from a
                // missing value. If Gson throws, data is left null.
                data = gson.fromJson(json.toString(), AddAuth.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
        return new AddAuth.Response();
    }

    /*
    *>>>>>>>>>
    */
}
