/*
 * Uploads a P2P device's name, username, password and channel list. The caller fills RequestData,
 * including its ChannelsElement entries, and build() serializes it and passes it to buildSaasApi
 * with a name and a numeric string. The Response parses a reply whose ResponseData holds only an
 * int.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 上传p2p设备信息
 */
public class P2PDeviceInfoUpload extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Nested elements serialize in list order. One channel with only channelId "1" set yields
        // "channels":[{"channelId":"1"}], alongside any non-null top-level strings.
        return buildSaasApi("device.manager.P2PDeviceInfoUpload", gson.toJson(data), "983243");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        /**
         * Starts empty rather than null, so an upload with no channels still sends "channels":[].
         */
        public List<ChannelsElement> channels = new ArrayList<>();
        public String deviceId;
        public String deviceName;
        public String devicePassword;
        public String deviceUsername;

        public static class ChannelsElement {
            public String channelId;
            public String channelName;
            public String channelPictureMode;
        }
    }
}
