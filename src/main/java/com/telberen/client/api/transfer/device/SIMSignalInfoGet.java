/*
 * Builds a request that asks a device for its SIM signal: build() turns the public data holder
 * into JSON with Gson, and Response.parseData maps the reply's data object onto ResponseData. Set
 * data.deviceId before calling build(), because build() serializes data as it is at that moment.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * smc获取运营商信号
 */
public class SIMSignalInfoGet extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                // Passes the org.json object through its string form into Gson. On a
                // JsonParseException the trace is printed and data stays null, so callers must
                // check it before reading type, intensity or sigStrength.
                this.data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        public String type; // 2 or 3 or 4
        public String intensity; // 信号强度 0-1
        public String sigStrength; // 信号强度 1-5
    }

    public static class RequestData {
        public final String url = "/device/2G4G/query";
        public String deviceId;

    }

    public SIMSignalInfoGet() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.device.SIMSignalInfoGet", gson.toJson(data), "1085491");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
