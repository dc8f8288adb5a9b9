/*
 * Adds users to one group with the "friend.group.FriendGroupMemberAdd" call. A group id and a list
 * of user ids are serialized by build, and parseData reads the reply into a placeholder.
 */
package com.telberen.client.api.friend.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 添加成员
 */
public class FriendGroupMemberAdd extends SaasApiRequest {

    public RequestData data = new RequestData();

    /** 构造 Request */
    public boolean build() {
        Gson gson = new Gson();
        // With groupId 5 and users 11 and 12 the body is {"groupId":5,"userId":[11,12]}. An unset
        // groupId goes out as 0, because primitive fields are never omitted.
        return buildSaasApi("friend.group.FriendGroupMemberAdd",gson.toJson(data),"1257968");
    }

    /** 返回 Response 的对象 */
    public TelberenResponse createResponse() {
        return new Response();
    }

    /** Response类 */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        /** 返回业务JSON对象，需要使用 GSON 解析为 Data 对象 */
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // On failure only a stack trace is printed.
                data = gson.fromJson(obj.toString(), FriendGroupMemberAdd.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /** 返回数据格式定义 */
    public static class ResponseData {
        public int _nouse;
    }

    /** 请求数据格式定义 */
    public static class RequestData {
        /**
         * Defaults to 0 and is always sent, so set it before build.
         */
        public long groupId;
        /**
         * Starts empty; each id added becomes one array entry.
         */
        public List<Long> userId = new ArrayList<>();
    }
}
