/*
 * Fetches the user's devices with their channels and the users each channel is shared with. build
 * sends {"_nouse":0}, and the Response from createResponse decodes the reply into a tree.
 * ResponseData holds devices, each device holds channels, and each channel holds the ids of the
 * users it is shared with.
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

public class GetUserAuthDeviceList extends CivilApiRequest {
    public RequestData data = new RequestData();

    public boolean build() {
        Gson g = new Gson();
        return buildCivilApi("civil.grant.GetUserAuthDeviceList", g.toJson(data));
    }

    public static class RequestData {
        public int _nouse;
    }

    public static class ResponseData {
        /**
         * One device; Gson maps by name, so the JSON keys must match these field names exactly.
         */
        public static class DevicesElement {
            /**
             * One channel of its device. channelId is an int here, so a reply carrying it as a
             * non-numeric string fails to parse.
             */
            public static class ChannelsElement {
                public int channelId;
                public String channelName;
                public String channelPicUrl;
                public boolean channelOnline;
                public int leftShareCount;
                /**
                 * Ids of the users the channel is shared with; empty when the reply omits the key.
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
             * Defaults to empty, so a device with no channels key iterates as zero channels.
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
                // Any JsonParseException, including a type mismatch deep in the tree, discards the
                // whole result and leaves data null.
                this.data = g.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetUserAuthDeviceList.Response();
    }

}
