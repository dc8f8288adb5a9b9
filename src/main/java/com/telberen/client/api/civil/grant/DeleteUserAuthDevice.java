/*
 * Removes device channels from an authorization. The caller sets authId and appends device-code
 * and channel pairs to authDevices before calling build, which serializes them with Gson. The
 * reply is parsed into a ResponseData with only _nouse.
 */
package com.telberen.client.api.civil.grant;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeleteUserAuthDevice extends CivilApiRequest {
    public RequestData data = new RequestData();

    public boolean build() {
        Gson g = new Gson();
        // Example: authId 7 with one element of deviceCode "d1" and channelId "0" gives
        // {"authId":7,"authDevices":[{"deviceCode":"d1","channelId":"0"}]}.
        return buildCivilApi("civil.grant.DeleteUserAuthDevice", g.toJson(data));
    }

    public static class RequestData {
        /**
         * Each element names one channel of one device; both fields are strings, and a null one is
         * left out of its JSON object.
         */
        public static class AuthDevicesElement {
            public String deviceCode;
            public String channelId;
        }

        public long authId;

        /**
         * Starts empty rather than null, so appending needs no setup and an untouched list is sent
         * as [].
         */
        public List<AuthDevicesElement> authDevices = new ArrayList<>();
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson g = new Gson();
            try {
                this.data = g.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new DeleteUserAuthDevice.Response();
    }

}
