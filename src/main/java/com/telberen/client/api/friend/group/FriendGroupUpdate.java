/*
 * Edits a group with the "friend.group.FriendGroupUpdate" call. build serializes an id and a new
 * name for buildSaasApi, and createResponse supplies the Response whose parseData reads the reply
 * into a placeholder.
 */
package com.telberen.client.api.friend.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 编辑分组
 */
public class FriendGroupUpdate extends SaasApiRequest {

    public RequestData data = new RequestData();

    /** 构造 Request */
    public boolean build() {
        Gson gson = new Gson();
        // With groupId 4 and groupName "Work" the body is {"groupId":4,"groupName":"Work"}; a null
        // name is left out, giving {"groupId":4}.
        return buildSaasApi("friend.group.FriendGroupUpdate",gson.toJson(data),"1254477");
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
                // Failures are printed only, and data keeps its previous value.
                data = gson.fromJson(obj.toString(), FriendGroupUpdate.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /** 返回数据格式定义 */
    public static class ResponseData {
        /**
         * Nothing from the reply is kept but this int.
         */
        public int _nouse;
    }

    /** 请求数据格式定义 */
    public static class RequestData {
        /**
         * Always sent, as 0 if unset.
         */
        public long groupId;
        public String groupName;
    }
}
