/*
 * Fetches civil.device.GetSharedDeviceListAsPage and binds a flat list in which each element mixes
 * device fields with one channel's fields and a contentEncrypt object. The request adds a need
 * string to the username and type that GetSharedDeviceList sends. build serializes data, and
 * parseData in the Response from createResponse binds the reply.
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

public class GetSharedDeviceListAsPage extends CivilApiRequest {

    public static class RequestData {
        public String username;
        public String type;
        /**
         * All three fields are Strings and are sent only when non-null.
         */
        public String need;
    }
    public static class ResponseData {
        public static class DevicesElement {

            public static class ContentEncrypt {
                public String encryptMode;
                public String keyMode;
                public String ruleVersion;
            }
            /**
             * Each element owns its own contentEncrypt, pre-built so that an absent key leaves an
             * object of null strings.
             */
            public ContentEncrypt contentEncrypt = new ContentEncrypt();
            public String channelName;
            /**
             * channelId and status are ints, and channelOnline and canBeUpgrade are booleans, so
             * missing keys read as 0 and false.
             */
            public int channelId;
            public String channelPicUrl;
            public boolean channelOnline;
            public String functions;
            public String brand;
            public String version;
            public String deviceModel;
            public String deviceId;
            public boolean canBeUpgrade;
            public String baseline;
            public String deviceCatalog;
            public String ability;
            public int status;
            public String name;
            public int paasFlag;
        }
        public List<DevicesElement> devices = new ArrayList<DevicesElement>();
    }
    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetSharedDeviceListAsPage", gson.toJson(this.data));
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
                // A JsonParseException is printed and swallowed, so data keeps its previous value.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
