/*
 * Fetches civil.device.GetSharedDeviceList for a username and a type, and binds a three-level
 * reply: devices, each with channels, each with a contentEncrypt object. build serializes data to
 * JSON for buildCivilApi. The Response from createResponse receives the reply in parseData and
 * replaces data with a freshly built ResponseData.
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

public class GetSharedDeviceList extends CivilApiRequest {

    public static class RequestData {
        public String username;
        /**
         * Both fields are Strings and Gson drops whichever is null, so an empty RequestData sends
         * {}.
         */
        public String type;
    }
    public static class ResponseData {
        public static class DevicesElement {
            public static class ChannelsElement {

                public static class ContentEncrypt {
                    public String encryptMode;
                    public String keyMode;
                    public String ruleVersion;
                }
                /**
                 * Initialized so that a channel without contentEncrypt still has an object whose
                 * three strings are null. A JSON null for this key would instead set the field to
                 * null.
                 */
                public ContentEncrypt contentEncrypt = new ContentEncrypt();
                public String channelPicUrl;
                public String channelName;
                public int channelId;
                public String functions;
                public boolean channelOnline;
            }
            public int status;
            public String brand;
            public String version;
            public String ability;
            public String deviceCatalog;
            public String baseline;
            public String name;
            public String deviceModel;
            public String deviceId;
            /**
             * An empty list when the device entry has no channels key.
             */
            public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
            public boolean canBeUpgrade;
            /**
             * This is an int, so a missing paasFlag reads as 0.
             */
            public int paasFlag;
        }
        public List<DevicesElement> devices = new ArrayList<DevicesElement>();
    }
    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetSharedDeviceList", gson.toJson(this.data));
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
                // Parse errors are printed, not thrown, which leaves data null on a new Response.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
