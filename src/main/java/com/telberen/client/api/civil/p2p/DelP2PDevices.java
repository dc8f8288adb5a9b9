/*
 * Sends a call that deletes devices listed by string in RequestData.devices: build() serializes
 * data with Gson under civil.p2p.DelP2PDevices, and createResponse() gives the matching Response
 * for the reply.
 */
package com.telberen.client.api.civil.p2p;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DelP2PDevices extends CivilApiRequest {
    public DelP2PDevices.RequestData data;

    public DelP2PDevices() {
        data = new DelP2PDevices.RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.p2p.DelP2PDevices", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new DelP2PDevices.Response();
    }

    public static class Response extends CivilApiResponse {
        public DelP2PDevices.ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // The reply is re-parsed from its string form; on a JsonParseException data keeps
                // its prior value.
                this.data = gson.fromJson(data.toString(), DelP2PDevices.ResponseData.class);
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
        /**
         * Starts empty rather than null, so an untouched request still serializes as
         * {"devices":[]}; callers add entries before build().
         */
        public List<String> devices = new ArrayList<String>();
    }
}
