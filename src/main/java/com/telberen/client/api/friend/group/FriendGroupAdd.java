/*
 * Creates a group with the "friend.group.FriendGroupAdd" call. build serializes the group name for
 * buildSaasApi, and createResponse supplies the Response whose parseData reads the reply.
 */
package com.telberen.client.api.friend.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 添加分组
 */
public class FriendGroupAdd extends SaasApiRequest {

    public RequestData data = new RequestData();

    /** 构造 Request */
    public boolean build() {
        Gson gson = new Gson();
        // With groupName "Family" the body is {"groupName":"Family"}; if the name is left null the
        // key is dropped and the body is {}.
        return buildSaasApi("friend.group.FriendGroupAdd",gson.toJson(data),"1257968");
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
                // Errors in the reply JSON are printed, not thrown, so build's caller never sees
                // them.
                data = gson.fromJson(obj.toString(), FriendGroupAdd.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /** 返回数据格式定义 */
    public static class ResponseData {
        /**
         * No reply content is kept beyond this int.
         */
        public int _nouse;
    }

    /** 请求数据格式定义 */
    public static class RequestData {
        /**
         * The one value sent.
         */
        public String groupName;
    }
}
