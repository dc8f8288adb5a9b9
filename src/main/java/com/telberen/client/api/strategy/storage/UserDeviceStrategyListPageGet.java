/*
 * Fetches a list of device channels, each with its name, recordSwitchStatus, a bindId and a nested
 * list of strategies carrying times, save days, id and status. The request sends bindId and limit.
 * build serializes them with Gson for buildSaasApi, and the Response maps the reply into the
 * three-level ResponseData tree.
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

/**
 * 设备通道绑定列表
 */

public class UserDeviceStrategyListPageGet extends SaasApiRequest {


    public static class RequestData {
        /**
         * Both fields are primitives, so they are always sent; with nothing set the payload is
         * {"bindId":0,"limit":0}.
         */
        public long bindId;
        public int limit;
    }

    public RequestData data = new RequestData();

    public UserDeviceStrategyListPageGet() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        boolean b = buildSaasApi("strategy.storage.UserDeviceStrategyListPageGet", gson.toJson(data), "1229482");
        return b;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class ResponseData {

        public static class DeviceListElement {

            public static class StrategiesElement {

                public String endTime;
                public String recordSaveDays;
                public String startTime;
                public String strategyId;
                public String strategyStatus;
            }

            public String channelId;
            public String channelName;
            public String deviceId;
            /**
             * Empty by default, so an element whose JSON lacks strategies still has a usable list.
             */
            public List<StrategiesElement> strategies = new ArrayList<>();
            public String recordSwitchStatus;
            /**
             * Read as a long. Gson also accepts a numeric string such as "42" here, but a
             * non-numeric value throws a JsonSyntaxException, which parseData catches.
             */
            public long bindId;
        }

        public List<DeviceListElement> deviceList = new ArrayList<>();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject body) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(body.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
