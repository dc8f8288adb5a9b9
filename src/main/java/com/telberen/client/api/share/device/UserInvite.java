/*
 * Builds a request that invites accounts to a device and reads back an account hash for each
 * invitee. Callers fill data before build(), which turns it into JSON with Gson and passes it to
 * buildSaasApi under share.device.UserInvite. createResponse supplies the Response whose parseData
 * fills ResponseData.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 邀请成员接口 */
public class UserInvite extends SaasApiRequest {
    public static class RequestData {
        public String deviceId; // 设备id（必填）
        /**
         * Serialized as a JSON array in list order. An empty list gives "inviteInfos":[], and a
         * null deviceId is left out, since Gson skips null fields by default.
         */
        public List<InviteInfosElement> inviteInfos = new ArrayList<>();

        public static class InviteInfosElement {
            public String account; // 被邀请用户手机号（必填）
            public String functions; // 权限列表（必填） 0代表表可以看到该列表的人员，1视频播放，0对讲，按# 隔开，例：1，#，0，#，1
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi(
                "share.device.UserInvite", gson.toJson(data), "1316087");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(final JSONObject responseJson) {

            Gson gson = new Gson();
            try {
                // On malformed JSON the stack trace is printed and data stays null, so callers see
                // null rather than an exception.
                data = gson.fromJson(responseJson.toString(), ResponseData.class);
            } catch (JsonParseException e ) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<ItemsElement> items = new ArrayList<>();

        public static class ItemsElement {
            public String accountHash; // 账号哈希值
        }
    }
}
