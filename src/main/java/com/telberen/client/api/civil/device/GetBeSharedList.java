/*
 * Calls civil.device.GetBeSharedList and parses the reply into ResponseData through Gson, using
 * the same build-then-parse path as the other request classes. Each DevicesElement here is flat:
 * it carries one channel's fields (channelId, channelName, channelOnline, contentEncrypt) directly
 * rather than holding a channels list.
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

public class GetBeSharedList extends CivilApiRequest {

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                // Gson fills a fresh ResponseData, and a devices key missing from the reply leaves
                // the empty list rather than null.
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }

        public ResponseData data;

    }

    public static class ResponseData {
        public static class DevicesElement {
            public static class ContentEncrypt {
                public String ruleVersion;
                public String keyMode;
                public String encryptMode;

            }

            public String ability;
            public String deviceId;
            public String baseline;
            public String deviceCatalog;
            public boolean canBeUpgrade;
            public String name;
            public String channelPicUrl;
            public String deviceModel;
            public boolean channelOnline;
            public String brand;
            /**
             * channelId is an int here, so a non-numeric JSON value makes fromJson throw and data
             * stays unassigned.
             */
            public int channelId;
            public String functions;
            public int paasFlag;
            public int status;
            public String version;
            public String channelName;
            public ContentEncrypt contentEncrypt = new ContentEncrypt();

        }

        public List<DevicesElement> devices = new ArrayList<>();
    }

    public static class RequestData {
        public String need;
        public List<String> filter = new ArrayList<>();
        public String username;
        public String type;
    }

    /**
     * need, username and type are all null and Gson omits nulls, so an untouched request body is
     * just {"filter":[]}. Each string is sent only once it is set.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetBeSharedList", gson.toJson(data));
    }

}
