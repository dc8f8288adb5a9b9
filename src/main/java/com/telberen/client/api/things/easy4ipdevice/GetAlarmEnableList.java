/*
 * Fetches alarm-enable settings for several devices in one SaaS API call. The caller adds device
 * ids to data.deviceIds, build serializes them with Gson under
 * "things.easy4ipdevice.GetAlarmEnableList", and the reply is mapped onto a deviceList in which
 * each element has the same shape as an AlarmEnableGet result plus its own deviceid. Callers match
 * results to requests by that deviceid field, since nothing here pairs them by position.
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

public class GetAlarmEnableList extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();

        // An empty deviceIds is still sent as {"deviceIds":[]}, because Gson omits only null
        // fields.
        return buildSaasApi("things.easy4ipdevice.GetAlarmEnableList", gson.toJson(data), "1401084");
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
                // A JsonParseException is caught, so a bad body leaves data null rather than
                // throwing to the caller.
                data = gson.fromJson(raw_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {
            /**
             * The request key is "deviceIds", but this reply field is read from the lower-case key
             * "deviceid", and Gson matches names exactly.
             */
            public String deviceid;
            public String devicename;
            public List<String> alarmtype = new ArrayList<>();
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
    }

    public static class RequestData {
        public List<String> deviceIds = new ArrayList<>();

    }
}
