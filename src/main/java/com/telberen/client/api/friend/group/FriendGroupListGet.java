/*
 * Lists groups with the "friend.group.FriendGroupListGet" call. The request is a placeholder, and
 * parseData turns the reply's groupList array into GroupListElement objects.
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

/** 查询分组
 */
public class FriendGroupListGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    /** 构造 Request */
    public boolean build() {
        Gson gson = new Gson();
        // The request has no settable content, so the body is always {"_nouse":0}.
        return buildSaasApi("friend.group.FriendGroupListGet",gson.toJson(data),"1323428");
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
                // If parsing fails, for example because groupId is not numeric, the exception is
                // printed and data keeps its prior value.
                data = gson.fromJson(obj.toString(), FriendGroupListGet.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /** 返回数据格式定义 */
    public static class ResponseData {
        public static class GroupListElement {
            /**
             * groupId is a long, matching the ids taken by the delete, update and member calls.
             * isAuth reads false when absent.
             */
            public long groupId; public String groupName;
            public boolean isAuth;
        }
        /**
         * Stays empty when the reply has no groupList key.
         */
        public List<GroupListElement> groupList = new ArrayList<>();
    }

    /** 请求数据格式定义 */
    public static class RequestData {
        public int _nouse;
    }
}
