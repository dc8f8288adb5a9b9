/*
 * Unbinds a remote device identified by deviceId and channelId, passing deleteCloudAlarms and
 * deleteCloudRecords through as strings. build() serializes data and passes it to buildSaasApi
 * with a name and a numeric string. The Response parses a reply whose ResponseData holds only an
 * int.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 解绑远程设备
 */
public class RemoteDeviceUnbind extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Gson drops null fields, so unset delete options are not sent at all, rather than sent as
        // empty or null.
        return buildSaasApi("device.manager.RemoteDeviceUnbind", gson.toJson(data), "1202782");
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
                // On a parse error the trace is printed and data remains null.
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
        public String channelId;
        public String deleteCloudAlarms;
        public String deleteCloudRecords;
        public String deviceId;
    }
}
