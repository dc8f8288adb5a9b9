/*
 * Asks for one accessory's electric value on a device. It uses the same url, request fields and
 * reply shape as AccessoryElectricGet, but passes a different API name and third argument to
 * buildSaasApi. build() serialises data with Gson, and createResponse() supplies the Response that
 * decodes the reply.
 */
package com.telberen.client.api.transfer.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TransferGetApEelectric extends SaasApiRequest {
    public RequestData data;
    public TransferGetApEelectric() {
        data = new RequestData();
    }
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.alarmdevice.TransferGetApEelectric",gson.toJson(data),"1006208");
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
         * Stays 0 when the reply omits electric, and data stays unassigned if the JSON cannot be
         * parsed.
         */
        public int electric;
    }
}
