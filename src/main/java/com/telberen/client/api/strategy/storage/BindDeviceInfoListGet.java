/*
 * Requests the devices for a bind id, up to a limit, and decodes them into a list of devices with
 * status and access type, each holding channels with a storage strategy status and expiry time.
 * build passes the Gson JSON of data to buildSaasApi, and createResponse returns the Response that
 * fills data from the reply.
 */
package com.telberen.client.api.strategy.storage;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// strategy.storage.BindDeviceInfoListGet 1395471
public class BindDeviceInfoListGet extends SaasApiRequest {
    public static class RequestData {
        public long bindId;
        public int limit;
    }

    public static class ResponseData {
        public List<DeviceListElement> deviceList = new ArrayList<>();
        public static class DeviceListElement {
            public long bindId;
            public String deviceId;
            public String name;
            /**
             * An int, so the reply must give a number or a numeric string such as "4"; a value
             * like "four" throws a JsonSyntaxException, which parseData catches, leaving data
             * null.
             */
            public int channelNum;
            public String ability;
            public String deviceModel;
            public String status;
            public String accessType;

            public List<ChannelListElement> channelList = new ArrayList<>();
            public static class ChannelListElement {
                public String channelId;
                public String channelName;
                public String status;
                public String storageStrategyStatus;
                /**
                 * Kept as the raw string from the reply; no date parsing happens here.
                 */
                public String storageStrategyExpireTime;
            }
        }
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.storage.BindDeviceInfoListGet", gson.toJson(data), "1395471");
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
