/*
 * Fetches one authorization by id through device.auth.GetAuthById. build sends the id as
 * {"id":...} to buildSaasApi. The reply fills the authorization's id and authName, its targets,
 * its role and the device channels it covers. Each target is a group or friend with a memberType,
 * and the role carries the functions it grants. createResponse supplies the Response that does
 * this mapping with Gson.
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
查询指定ID授权
*/
public class GetAuthById extends SaasApiRequest {
    /*
    *查询指定ID授权请求体>>>>>>>>>
    */
    public static class RequestData {
            //授权凭据id
            public long id;
        
    }
    
    public GetAuthById.RequestData data = new GetAuthById.RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.auth.GetAuthById",  gson.toJson(data), "1187212");
    }
    /*
    *查询指定ID授权响应体>>>>>>>>>
    */
    public static class ResponseData {
        
            //目标组信息集合
            public static class AuthTargetElement{//授权目标信息集合
                    //群ID
                    public long groupId;
                    //用户Id
                    public long friendId;
                    //群名称
                    public String groupName;
                    //成员类型
                    public int memberType;
            }
            /**
             * Each target has both groupId and friendId fields. Gson leaves whichever the reply
             * omits at 0, so 0 there means absent, not an id.
             */
            public List<AuthTargetElement> authTarget = new ArrayList<AuthTargetElement>();
            //角色实体
            public static class Role{ //角色信息
                    //角色id
                    public long roleId;
                    //角色授权功能点位
                    public String authFunctions;
                    //角色名字
                    public String roleName;
            }
            /**
             * role starts as an empty Role. If the reply has no role key, data.role is non-null
             * with roleId 0 and null strings; an explicit null in the reply still replaces it with
             * null.
             */
            public Role role = new Role();
            //授权ID
            public long id;
            //授权名称
            public String authName;
            //授权的通道信息
            public static class AuthChannelsElement{//被授权的通道信息集合
                    //设备通道号
                    public String channelId;
                    /**
                     * channelId and deviceCode are the same two string fields that AddAuth and
                     * ModifyAuth send in their authChannels entries.
                     */
                    public String deviceCode;
            }
            public List<AuthChannelsElement> authChannels = new ArrayList<AuthChannelsElement>();
        
    }
    
    public static class Response extends SaasApiResponse {
        public GetAuthById.ResponseData data;
        
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // A failed parse prints the trace and leaves data null, so none of the defaults
                // above apply in that case.
                data = gson.fromJson(json.toString(), GetAuthById.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
        return new GetAuthById.Response();
    }

    /*
    *>>>>>>>>>
    */
}
