/*
 * Lists the members of one group with the "friend.group.FriendGroupMemberListGet" call. build
 * sends the group id, and parseData maps the reply's memberList array onto MemberListElement
 * objects.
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

/** 查询成员列表
 */
public class FriendGroupMemberListGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    /** 构造 Request */
    public boolean build() {
        Gson gson = new Gson();
        // groupId is primitive and always written, so an unset one goes out as {"groupId":0}.
        return buildSaasApi("friend.group.FriendGroupMemberListGet",gson.toJson(data),"1323512");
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
                // A reply whose numeric fields hold non-numeric text throws here; the exception is
                // printed and data is left as it was.
                data = gson.fromJson(obj.toString(), FriendGroupMemberListGet.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /** 返回数据格式定义 */
    public static class ResponseData {
        public static class MemberListElement {
            public String account; public String alias;
            /**
             * Reads 0 when the reply omits it, and the same holds for shareCount.
             */
            public int authCount;
            public long groupId;
            /**
             * userId is a long, the same type used for member ids in the add and batch-delete
             * requests.
             */
            public String nickname; public String remark; public int shareCount; public String userIcon; public long userId;
        }
        /**
         * Empty when the reply has no memberList key; explicit null makes it null.
         */
        public List<MemberListElement> memberList = new ArrayList<>();
    }

    /** 请求数据格式定义 */
    public static class RequestData {
        /**
         * The one value sent, and it is required to pick the group.
         */
        public long groupId;
    }
}
