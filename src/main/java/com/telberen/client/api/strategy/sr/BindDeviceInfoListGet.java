/*
 * Sends a bind id and a limit and decodes a reply holding a required model string and a list of
 * devices, each with its own list of channels. Callers fill data and call build, which hands the
 * method name, the Gson JSON of data and a fixed string to buildSaasApi and returns its boolean
 * result. The Response from createResponse then maps the reply onto ResponseData.
 */
package com.telberen.client.api.strategy.sr;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// strategy.sr.BindDeviceInfoListGet 1374168
public class BindDeviceInfoListGet extends SaasApiRequest {
    /**
     * Both fields are primitives, so Gson always writes them; bindId 7 and limit 20 give
     * {"bindId":7,"limit":20}.
     */
    public static class RequestData {
        public long bindId;
        public int limit;
    }

    public static class ResponseData {
        public String requiredModel;
        /**
         * Starts empty, so a reply with no deviceList key still gives an empty list rather than
         * null.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();
        public static class DeviceListElement {
            public long bindId;
            public String deviceId;
            public String channelNum;
            public String deviceModel;
            public String ability;
            public String name;

            public List<ChannelListElement> channelList = new ArrayList<>();
            public static class ChannelListElement {
                public String channelId;
                public String channelName;
                public String strategyStatus;
            }
        }
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.sr.BindDeviceInfoListGet", gson.toJson(data), "1374168");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject o) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(o.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
