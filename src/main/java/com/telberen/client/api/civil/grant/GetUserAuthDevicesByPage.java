/*
 * Fetches the user's devices and channels in the same shape as the device list, but with a single
 * string request field, need. build serializes data with Gson. The Response from createResponse
 * decodes the devices, their channels and each channel's shared user ids into nested lists.
 */
package com.telberen.client.api.civil.grant;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetUserAuthDevicesByPage extends CivilApiRequest {
    public RequestData data = new RequestData();

    public boolean build() {
        Gson g = new Gson();
        return buildCivilApi("civil.grant.GetUserAuthDevicesByPage", g.toJson(data));
    }

    public static class RequestData {
        /**
         * Sent as set; if it is left null Gson drops it and the body is {}.
         */
        public String need;
    }

    public static class ResponseData {
        public static class DevicesElement {
            /**
             * Per-channel details; channelOnline and leftShareCount fall back to false and 0 when
             * absent.
             */
            public static class ChannelsElement {
                public int channelId;
                public String channelName;
                public String channelPicUrl;
                public boolean channelOnline;
                public int leftShareCount;
                /**
                 * Ids of the users sharing the channel, read as longs.
                 */
                public List<Long> sharedUserIds = new ArrayList<>();
            }

            public String deviceId;
            public String name;
            public String deviceModel;
            public int status;
            public boolean online;
            public int channelNum;
            /**
             * Initialised empty, so loops over a device's channels need no null check unless the
             * reply sends an explicit null.
             */
            public List<ChannelsElement> channels = new ArrayList<>();
        }

        public List<DevicesElement> devices = new ArrayList<>();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson g = new Gson();
            try {
                // A failure anywhere in the nested lists is printed and leaves data null.
                this.data = g.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetUserAuthDevicesByPage.Response();
    }

}
