/*
 * Sends a call refuse request: data is serialized with Gson, and buildSaasApi takes the JSON
 * together with the API name and code. createResponse gives the Response that maps the reply into
 * ResponseData.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CallRefuse extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();
        // buildSaasApi's boolean is returned unchanged. Because deviceId is the only settable
        // field, a null deviceId yields a body that names no device.
        return this.buildSaasApi("transfer.doorbell.CallRefuse", gson.toJson(data), "1011863");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    static public class RequestData {//{"url":"/device/call/refuse","deviceId":"1111"}
        public final String url = "/device/call/refuse";
        public String deviceId;
    }



    static public class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    static public class ResponseData {
        public int _nouse;
    }
}
