/*
 * Fetches the devices linked to one bindId, each with its channels, and reads back a model string
 * alongside the device list. The caller sets bindId and limit, then build serializes data with
 * Gson for buildSaasApi under a fixed method name. createResponse returns the Response whose
 * parseData maps the reply onto the nested ResponseData classes.
 */
package com.telberen.client.api.strategy.humanAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BindDeviceInfoListGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public long bindId;
        /**
         * Both request fields are primitives, so unset values go out as 0.
         */
        public int limit;

    }

    public static class Response extends SaasApiResponse{

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // On failure data stays null.
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {

        public String requiredModel;
        /**
         * An absent deviceList key keeps this empty list.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();
        public static class DeviceListElement{
            /**
             * Each device holds its own channel list, empty if the reply omits it.
             */
            public List<ChannelListElement> channelList = new ArrayList<>();
            public String deviceId;
            public String name;
            public String deviceModel;
            /**
             * A String taken as-is from the reply, not checked against channelList.
             */
            public String channelNum;
            public String ability;
            /**
             * Each device carries a bindId of its own, parsed from the reply; it is not copied
             * from the request.
             */
            public long bindId;
            public static class ChannelListElement{
                public String channelId;
                public String channelName;
                /**
                 * Per-channel status, kept as a string.
                 */
                public String strategyStatus;
            }
        }
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.humanAlarm.BindDeviceInfoListGet", gson.toJson(data), "1395471");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
