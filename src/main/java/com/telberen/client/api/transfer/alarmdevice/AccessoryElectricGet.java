/*
 * Asks for the electric value of one accessory on a device and decodes the integer reply. build()
 * sends url, deviceId and accessoryId as Gson JSON through buildSaasApi. The Response from
 * createResponse() reads the returned object.
 */
package com.telberen.client.api.transfer.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AccessoryElectricGet extends SaasApiRequest {
    public RequestData data;
    public AccessoryElectricGet() {
        data = new RequestData();
    }
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.alarmdevice.AccessoryElectricGet",gson.toJson(data),"1075774");
    }
    public static class RequestData {
        public final String url = "/device/alarmdevice/electric/";
        public String deviceId;
        public String accessoryId;
        public RequestData() {
        }
    }
    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject jo) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        /**
         * Read from the reply key electric. When the key is missing it stays 0, so a 0 alone does
         * not show that the key was present.
         */
        public int electric;
    }
}
