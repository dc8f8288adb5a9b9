/*
 * Cancels a device using deviceId and validCode, passing deleteCloudAlarms and deleteCloudRecords
 * as strings. build() serializes data and passes it to buildSaasApi with a name and a numeric
 * string. The Response parses a reply whose ResponseData holds only an int.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 注销设备
 */
public class UserDeviceCancel extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Gson drops null fields, so options left unset are absent from the body rather than sent
        // as null.
        return buildSaasApi("device.manager.UserDeviceCancel", gson.toJson(data), "973489");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                // A parse error is printed and data is left null.
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public String deleteCloudAlarms;
        public String deleteCloudRecords;
        public String deviceId;
        public String validCode;
    }
}
