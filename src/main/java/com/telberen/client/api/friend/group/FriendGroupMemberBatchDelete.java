/*
 * Removes members from several groups in one "friend.group.FriendGroupMemberBatchDelete" call. The
 * request nests one entry per group, each with its own user ids. parseData reads the reply into a
 * placeholder.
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

/** 删除成员
 */
public class FriendGroupMemberBatchDelete extends SaasApiRequest {

    public RequestData data = new RequestData();

    /** 构造 Request */
    public boolean build() {
        Gson gson = new Gson();
        // One element with groupId 2 and users 8 and 9 gives
        // {"groupList":[{"groupId":2,"userId":[8,9]}]}; an empty list gives {"groupList":[]}.
        return buildSaasApi("friend.group.FriendGroupMemberBatchDelete",gson.toJson(data),"1257968");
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
                // A parse error is printed and swallowed, and data is not set.
                data = gson.fromJson(obj.toString(), FriendGroupMemberBatchDelete.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /** 返回数据格式定义 */
    public static class ResponseData {
        /**
         * Placeholder for the reply.
         */
        public int _nouse;
    }

    /** 请求数据格式定义 */
    public static class RequestData {
        /**
         * Pairs one group with the users to remove from it. Callers create each element, fill it,
         * and add it to groupList.
         */
        public static class GroupListElement {
            public long groupId;
            /**
             * Pre-created per element so ids can be added without a null check.
             */
            public List<Long> userId = new ArrayList<>();
        }
        /**
         * Order of elements is kept in the JSON array.
         */
        public List<GroupListElement> groupList = new ArrayList<>();
    }
}
