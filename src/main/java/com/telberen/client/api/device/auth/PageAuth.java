/*
 * Reads authorizations one page at a time through device.auth.PageAuth, sending pageNo and
 * pageSize as strings. The reply holds list, whose elements each have targets, channels, id,
 * authName and role. It also returns pageSize, pageNo and totalCount as strings. createResponse
 * supplies the Response that maps all of this with Gson.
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
*分页查询授权
* 
*/
public class PageAuth extends SaasApiRequest {
    /*
    *分页查询授权请求体>>>>>>>>>
    */
    public static class RequestData {
            //页码
            public String pageNo;
            //每页条数
            public String pageSize;
        
    }
    
    public PageAuth.RequestData data = new PageAuth.RequestData();

    public boolean build() {
        Gson gson = new Gson();
        // Both request fields are Strings, so page 1 with 20 rows is set as "1" and "20" and sent
        // as {"pageNo":"1","pageSize":"20"}. Left unset, they are dropped from the JSON
        // altogether.
        return buildSaasApi("device.auth.PageAuth",  gson.toJson(data), "1254477");
    }
    /*
    *分页查询授权响应体>>>>>>>>>
    */
    public static class ResponseData {
            //当前页记录集合
            public static class ListElement{
                        /**
                         * Each target has groupId and friendId fields, and whichever the reply
                         * omits stays 0.
                         */
                        public static class AuthTargetsElement{//授权目标信息集合
                                //群ID
                                public long groupId;
                                //用户Id
                                public long friendId;
                                //群名称
                                public String groupName;
                                //成员类型
                                public int memberType;
                        }
                        //授权目标集合
                        public List<AuthTargetsElement> authTargets = new ArrayList<AuthTargetsElement>();
                        //授权通道集合
                        public static class AuthChannelsElement{//被授权的通道信息集合
                                public String channelId;
                                public String deviceCode;
                                
                        }
                        
                        public List<AuthChannelsElement> authChannels = new ArrayList<AuthChannelsElement>();
                        
                        /**
                         * The authorization id of this element is 0 when the reply leaves it out.
                         */
                        public long id;
                        //授权名称
                        public String authName;
                        
                        /**
                         * This Role is PageAuth's own nested class. It has the same fields as
                         * GetAuthById's Role but is a distinct type, so values are not assignable
                         * between the two.
                         */
                        public static class Role{ //角色信息
                                //角色id
                                public long roleId;
                                //角色授权功能点位
                                public String authFunctions;
                                //角色名字
                                public String roleName;
                               
                        }
                        //角色实体
                        public Role role = new Role();
                        
            }
            /**
             * An absent list keeps this empty list. The three counts come back as text, so
             * totalCount must be parsed, for example with Integer.parseInt, before any arithmetic,
             * and it is null when missing.
             */
            public List<ListElement> list = new ArrayList<ListElement>();
            //每页条数
            public String pageSize;
            //当前页码
            public String pageNo;
            //总记录数
            public String totalCount;
        
    }
    
    public static class Response extends SaasApiResponse {
        public PageAuth.ResponseData data;
        
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), PageAuth.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
        return new PageAuth.Response();
    }

    /*
    *>>>>>>>>>
    */
}
