/*
 * Deletes several roles at once through device.auth.RoleBatchDelete, given roleIdList. build
 * serializes the list when called and hands it to buildSaasApi. createResponse supplies the
 * Response for a reply with no used fields.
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
批量删除角色
*/
public class RoleBatchDelete extends SaasApiRequest {
    /*
    *批量删除角色请求体>>>>>>>>>
    */
    public static class RequestData {
            //删除roleId
            public List<String> roleIdList = new ArrayList<String>();
        
    }
    
    public RoleBatchDelete.RequestData data = new RoleBatchDelete.RequestData();

    public boolean build() {
        Gson gson = new Gson();
        // Ids here are strings, though RoleAdd returns roleId as a long. For example, roleId 7 is
        // added as "7", giving {"roleIdList":["7"]}, and an empty list is sent as [].
        return buildSaasApi("device.auth.RoleBatchDelete",  gson.toJson(data), "1324610");
    }
    /*
    *批量删除角色响应体>>>>>>>>>
    */
    public static class ResponseData {
            //无用
            public int _nouse;
        
    }
    
    public static class Response extends SaasApiResponse {
        public RoleBatchDelete.ResponseData data;
        
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), RoleBatchDelete.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
        return new RoleBatchDelete.Response();
    }

    /*
    *>>>>>>>>>
    */
}
