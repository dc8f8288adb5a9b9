/*
 * Creates a role through device.auth.RoleAdd from a roleName and an authFunctions string, and
 * reads back the new roleId. build serializes both strings when called and passes them to
 * buildSaasApi. createResponse supplies the Response whose parseData fills ResponseData.
 */
package com.telberen.client.api.device.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
*
RoleAdd：新增角色
*/
public class RoleAdd extends SaasApiRequest {
    /*
    *新增角色请求体>>>>>>>>>
    */
    public static class RequestData {
        //角色名字
        public String roleName;
        //角色功能授权
        public String authFunctions;
        
    }
    
    public RoleAdd.RequestData data = new RoleAdd.RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.auth.RoleAdd",  gson.toJson(data), "1254477");
    }
    /*
    *新增角色响应体>>>>>>>>>
    */
    public static class ResponseData {
            //返回角色ID
            public long roleId;
    }
    
    public static class Response extends SaasApiResponse {
        public RoleAdd.ResponseData data;
        
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // roleId stays 0 when the reply lacks it, and data stays null if Gson throws, so
                // check both before using the id.
                data = gson.fromJson(json.toString(), RoleAdd.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
        return new RoleAdd.Response();
    }

    /*
    *>>>>>>>>>
    */
}
