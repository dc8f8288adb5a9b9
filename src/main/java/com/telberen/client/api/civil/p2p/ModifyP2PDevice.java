/*
 * Sends a device-update call with the same six string fields as the bind request: build()
 * serializes data with Gson under civil.p2p.ModifyP2PDevice, and createResponse() supplies the
 * Response that maps the reply into ResponseData.
 */
package com.telberen.client.api.civil.p2p;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class ModifyP2PDevice extends CivilApiRequest {
    public ModifyP2PDevice.RequestData data;

    public ModifyP2PDevice() {
        data = new ModifyP2PDevice.RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Only fields set to non-null values are sent, because Gson skips nulls by default; for
        // example setting deviceCode and deviceName alone yields a JSON object with just those two
        // keys.
        return buildCivilApi("civil.p2p.ModifyP2PDevice", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new ModifyP2PDevice.Response();
    }

    public static class Response extends CivilApiResponse {
        public ModifyP2PDevice.ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // A parse failure prints the trace and leaves data null on a fresh Response.
                this.data = gson.fromJson(data.toString(), ModifyP2PDevice.ResponseData.class);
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
