/*
 * Deletes groups with the "friend.group.FriendGroupBatchDelete" call. A list of ids goes out in
 * one request, and parseData reads the reply into a placeholder ResponseData.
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

/** 删除分组
 */
public class FriendGroupBatchDelete extends SaasApiRequest {

    public RequestData data = new RequestData();

    /** 构造 Request */
    public boolean build() {
        Gson gson = new Gson();
        // The ids become a JSON array; adding 3 and then 7 gives {"groupId":[3,7]}. An untouched
        // list still goes out as {"groupId":[]}.
        return buildSaasApi("friend.group.FriendGroupBatchDelete",gson.toJson(data),"1257968");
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
                // A malformed reply leaves data unassigned after printing the exception.
                data = gson.fromJson(obj.toString(), FriendGroupBatchDelete.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /** 返回数据格式定义 */
    public static class ResponseData {
        /**
         * Holds nothing from the reply except an int that is 0 unless present.
         */
        public int _nouse;
    }

    /** 请求数据格式定义 */
    public static class RequestData {
        /**
         * Pre-created so callers can add ids directly; setting it to null removes the key from the
         * body.
         */
        public List<Long> groupId = new ArrayList<>();
    }
}
