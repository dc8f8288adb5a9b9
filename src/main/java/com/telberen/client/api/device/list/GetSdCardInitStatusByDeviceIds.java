/*
 * Sends a list of device ids and binds the reply to pairs of deviceId and needInit values. build()
 * serializes data with Gson and returns the boolean from the inherited buildSaasApi. The Response
 * from createResponse() gets data only through parseData().
 */
package com.telberen.client.api.device.list;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetSdCardInitStatusByDeviceIds extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String source = gson.toJson(this.data);
        return buildSaasApi("device.list.GetSdCardInitStatusByDeviceIds", source, "1390302");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        public List<ResponseData.DeviceListElement> deviceList = new ArrayList<>();

        public ResponseData() {}

        public static class DeviceListElement {

            public String deviceId = null;
            /**
             * Kept as a String, so a boolean or number in the reply arrives as its text; for
             * example, true becomes "true".
             */
            public String needInit = null;

        }

    }

    public static class RequestData {

        /**
         * Each RequestData.DeviceListElement, separate from the response class of the same name,
         * serializes as an object holding deviceId. An entry whose deviceId is null becomes {}.
         */
        public List<RequestData.DeviceListElement> deviceList = new ArrayList<>();

        public RequestData() {}

        public static class DeviceListElement {

            public String deviceId = null;

            public DeviceListElement() {}

        }
    }

    public static class Response extends SaasApiResponse {

        public GetSdCardInitStatusByDeviceIds.ResponseData data;

        @Override
        public void parseData(JSONObject body) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(body.toString(), GetSdCardInitStatusByDeviceIds.ResponseData.class);
            } catch (JsonParseException e) {
                // The trace is printed and data is not assigned, so on a fresh Response it stays
                // null.
                e.printStackTrace();
            }
        }
    }
}
