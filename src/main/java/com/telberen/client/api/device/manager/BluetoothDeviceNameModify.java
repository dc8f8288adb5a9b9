/*
 * Issues the device.manager.BluetoothDeviceNameModify call. build() serializes data with Gson and
 * passes it to buildSaasApi, and createResponse() supplies the Response whose parseData maps the
 * reply.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class BluetoothDeviceNameModify extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.manager.BluetoothDeviceNameModify", gson.toJson(data), "1344616");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {


        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();;
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * The reply is mapped onto this one int, which is 0 when the key is absent.
         */
        public int _nouse;
    }

    /**
     * Both fields are strings, and one left null is omitted. For example, setting only deviceName
     * sends {"deviceName":...}.
     */
    public static class RequestData {
        public String deviceName;
        public String deviceId;
    }
}
