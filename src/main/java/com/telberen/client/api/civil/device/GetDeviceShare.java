/*
 * Calls civil.device.GetDeviceShare for a device and channel and parses who it is shared with. The
 * reply holds an owner, share counts, and one ShareInfosElement per entry with contact fields and
 * a friendInfo alias. The caller sets deviceId and channelId, build() sends them as JSON, and
 * parseData fills ResponseData.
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

public class GetDeviceShare extends CivilApiRequest {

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

            public FriendInfo friendInfo = new FriendInfo();
            public String email;
            public String functions;
            public String phoneNumber;
            public long shareTime;
            public String userIcon;
            public String username;
            public String nickname;

        }

        public String owner;
        /**
         * allowShareCount, leftShareCount and defaultNum are ints that read as 0 when the reply
         * omits them, so a real 0 cannot be told apart from a missing key.
         */
        public int allowShareCount;
        public int leftShareCount;
        public List<ShareInfosElement> shareInfos = new ArrayList<>();
        public int defaultNum;
    }

    public static class RequestData {
        public String deviceId;
        /**
         * channelId is a String here, so Gson writes it as a JSON string, for example "0" rather
         * than 0.
         */
        public String channelId;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetDeviceShare", gson.toJson(data));
    }

}
