/*
 * Unbinds a Bluetooth device given its deviceId. build() serializes data and passes it to
 * buildSaasApi with a name and a numeric string. The Response from createResponse() parses a reply
 * whose ResponseData holds only an int.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 解绑蓝牙设备
 */
public class UserBluetoothDeviceUnbind extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Gson drops a null deviceId, giving {}, while "b1" gives {"deviceId":"b1"}.
        return buildSaasApi("device.manager.UserBluetoothDeviceUnbind", gson.toJson(data), "1347390");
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
                // Parse failures are printed and leave data null.
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * Zero when the reply lacks the key.
         */
        public int _nouse;
    }

    public static class RequestData {
        public String deviceId;
    }
}
