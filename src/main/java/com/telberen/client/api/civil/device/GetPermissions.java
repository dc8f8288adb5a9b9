/*
 * Queries civil.device.GetPermissions by sending a device id and a type string, and receives a
 * list of type/flag pairs. build serializes data, and parseData in the Response from
 * createResponse binds the reply into ResponseData.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetPermissions extends CivilApiRequest {

    public static class RequestData {
        public String deviceId;
        /**
         * Gson drops null fields, so leaving type unset sends only deviceId.
         */
        public String type;
    }
    public static class ResponseData {

        public static class PermissionsElement {
            public String type;
            /**
             * Reads false both when the reply says false and when flag is missing.
             */
            public boolean flag;
        }
        public List<PermissionsElement> permissions = new ArrayList<PermissionsElement>();
    }
    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetPermissions", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {

        public ResponseData data;
        @Override
        public void parseData(JSONObject json) {

            Gson gson = new Gson();
            try {
                // On JsonParseException only the stack trace is printed and data is not assigned.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
