/*
 * Calls civil.device.GetDeviceUpgradeVersion for a list of device ids and parses the reply into a
 * versionList. Each entry has a deviceId, version, description and url. build() serializes the id
 * list with Gson, and parseData binds the reply with Gson.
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

public class GetDeviceUpgradeVersion extends CivilApiRequest {

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }

        public ResponseData data;

    }

    public static class ResponseData {
        public static class VersionListElement {
            public String description;
            public String deviceId;
            public String version;
            public String url;

        }

        /**
         * versionList starts empty, so a reply without the key gives an empty list rather than
         * null.
         */
        public List<VersionListElement> versionList = new ArrayList<>();
    }

    public static class RequestData {
        /**
         * An untouched request sends {"deviceIds":[]}. Ids added after build() are not in the JSON
         * it produced.
         */
        public List<String> deviceIds = new ArrayList<>();
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetDeviceUpgradeVersion", gson.toJson(data));
    }

}
