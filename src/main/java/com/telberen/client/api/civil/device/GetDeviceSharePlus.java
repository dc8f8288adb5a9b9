/*
 * Calls civil.device.GetDeviceSharePlus with the same deviceId and channelId request as
 * GetDeviceShare and parses the share counts and per-entry details through Gson. The reply has no
 * owner field. Each ShareInfosElement names its user by userId, with nickname, userIcon and
 * friendInfo, and has no email, phoneNumber or username.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetDeviceSharePlus extends CivilApiRequest {

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }

        public ResponseData data;

    }

    public static class ResponseData {
        public static class ShareInfosElement {
            public static class FriendInfo {
                public String alias;

            }

            /**
             * friendInfo starts as an empty FriendInfo, so an entry lacking the key still has a
             * non-null object with alias null.
             */
            public FriendInfo friendInfo = new FriendInfo();
            public String nickname;
            public String functions;
            /**
             * shareTime is a long, and an entry without it reads as 0.
             */
            public long shareTime;
            public String userIcon;
            public String userId;

        }

        public int allowShareCount;
        public int leftShareCount;
        public List<ShareInfosElement> shareInfos = new ArrayList<>();
        public int defaultNum;
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetDeviceSharePlus", gson.toJson(data));
    }

}
