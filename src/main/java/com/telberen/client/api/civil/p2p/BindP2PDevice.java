/*
 * Sends a device-binding call. A caller fills the public data fields, then build() turns them into
 * JSON under the method name civil.p2p.BindP2PDevice, and createResponse() supplies the Response
 * whose parseData maps the reply JSON into ResponseData.
 */
package com.telberen.client.api.civil.p2p;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class BindP2PDevice extends CivilApiRequest {
    public BindP2PDevice.RequestData data;

    public BindP2PDevice() {
        data = new BindP2PDevice.RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Gson leaves null fields out, so any RequestData string not set before this call is
        // absent from the payload; the result is whatever buildCivilApi returns.
        return buildCivilApi("civil.p2p.BindP2PDevice", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new BindP2PDevice.Response();
    }

    public static class Response extends CivilApiResponse {
        public BindP2PDevice.ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException only the stack trace is printed, so data stays null on a
                // new Response.
                this.data = gson.fromJson(data.toString(), BindP2PDevice.ResponseData.class);
            }
            catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public String username;
        public String password;
        public String deviceCode;
        public String deviceName;
        public String preferStreamReal;
        public String preferStreamPlayback;
    }
}
