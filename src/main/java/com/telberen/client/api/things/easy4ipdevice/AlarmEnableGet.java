/*
 * Reads the alarm-enable settings of a single device through the SaaS API. build serializes data,
 * which holds only deviceId, and calls buildSaasApi with the method name and a fixed literal third
 * argument. The reply is mapped by Gson onto ResponseData: a device name, a list of alarm type
 * strings, and per-channel lists of type and subtype pairs.
 */
package com.telberen.client.api.things.easy4ipdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlarmEnableGet extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();

        // The literal third argument is fixed for this request class and is passed to buildSaasApi
        // unchanged; with deviceId left null the body is just {}.
        return buildSaasApi("things.easy4ipdevice.AlarmEnableGet", gson.toJson(data), "1105471");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject raw_data) {
            Gson gson = new Gson();
            try {
                // On a parse failure data remains null, so callers should test it before walking
                // the lists.
                data = gson.fromJson(raw_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String devicename;
        public List<String> alarmtype = new ArrayList<>();
        /**
         * Keys are matched with exact case, so the reply must use "channels", "channelid" and
         * "channelalarmtype" for these fields to be filled; otherwise the empty defaults remain.
         */
        public List<ChannelsElement> channels = new ArrayList<>();

        public static class ChannelsElement {
            public int channelid;
            public List<ChannelalarmtypeElement> channelalarmtype = new ArrayList<>();

            public static class ChannelalarmtypeElement {
                public String subtype;
                public String type;
            }
        }
    }

    public static class RequestData {
        public String deviceId;
    }
}
