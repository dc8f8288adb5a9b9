/*
 * Calls civil.device.GetUnbindDeviceList with a list of filter strings and binds the returned
 * devices. Each device is a flat set of model, version, brand, status and id fields. build turns
 * data into JSON, and parseData in the Response from createResponse fills Response.data.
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

public class GetUnbindDeviceList extends CivilApiRequest {

    public static class RequestData {
        /**
         * Starts empty, so an untouched request sends {"filter":[]}. Strings added before build
         * are serialized in insertion order.
         */
        public List<String> filter = new ArrayList<String>();
    }
    public static class ResponseData {
        public static class DevicesElement {
            public String deviceModel;
            public String version;
            public String brand;
            public String baseline;
            public String logoUrl;
            public String deviceCatalog;
            public String ability;
            /**
             * This is an int, so a missing status reads as 0.
             */
            public int status;
            public String name;
            public String deviceId;
        }
        public List<DevicesElement> devices = new ArrayList<DevicesElement>();
    }
    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetUnbindDeviceList", gson.toJson(this.data));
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
                // The JSONObject is turned back into text for Gson. Errors are printed and leave
                // data null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
