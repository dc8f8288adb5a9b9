/*
 * Cancels invitations on a device, naming each invitee by account hash. build() serializes data
 * with Gson and passes it to buildSaasApi as share.device.UserInviteCancel. The matching Response
 * parses the reply into a ResponseData that holds only _nouse.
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

/** 取消邀请接口 */
public class UserInviteCancel extends SaasApiRequest {
    public static class RequestData {
        public String deviceId; // 设备id（必填）
        public List<InviteInfosElement> inviteInfos = new ArrayList<>();

        public static class InviteInfosElement {
            public String accountHash; // 用户账号哈希（必填）
        }
    }

    /**
     * Fill deviceId and add one element per invitation before build(), which reads these fields
     * only at the moment it runs.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi(
                "share.device.UserInviteCancel", gson.toJson(data), "1198294");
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
                data = gson.fromJson(responseJson.toString(), ResponseData.class);
            } catch (JsonParseException e ) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * Gson fills _nouse only if the reply has that key; otherwise it stays 0.
         */
        public int _nouse;
    }
}
