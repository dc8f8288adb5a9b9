/*
 * Writes the alarm-enable settings of one device through the SaaS API. RequestData carries
 * deviceId plus the same fields that AlarmEnableGet returns, so a read result can be edited and
 * sent back. Because its nested classes are separate types, that result has to be copied element
 * by element rather than assigned. build serializes data with Gson under
 * "things.easy4ipdevice.AlarmEnableSet".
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

public class AlarmEnableSet extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();

        // Empty alarmtype or channels lists are still written as [], while a null devicename is
        // omitted.
        return buildSaasApi("things.easy4ipdevice.AlarmEnableSet", gson.toJson(data), "1396750");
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
                // The body is parsed only into the single int field below, and a
                // JsonParseException leaves data null.
                data = gson.fromJson(raw_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public String deviceId;
        public String devicename;
        public List<String> alarmtype = new ArrayList<>();
        public List<ChannelsElement> channels = new ArrayList<>();

        public static class ChannelsElement {
            /**
             * channelid is an int, so a channel entry created without setting it is sent as
             * channel 0.
             */
            public int channelid;
            public List<ChannelalarmtypeElement> channelalarmtype = new ArrayList<>();

            public static class ChannelalarmtypeElement {
                public String subtype;
                public String type;
            }
        }
    }

}
