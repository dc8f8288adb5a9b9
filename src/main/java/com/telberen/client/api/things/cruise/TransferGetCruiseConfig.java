/*
 * Fetches the cruise plan configured for one channel of a device through the civil API. The caller
 * fills data with a device id and a channel id, build serializes that object with Gson and passes
 * the JSON to buildCivilApi under the method name "things.cruise.TransferGetCruiseConfig", and
 * createResponse supplies a Response whose parseData maps the returned JSON onto ResponseData.
 * Gson reads and writes these public fields by their exact names, so renaming a field changes the
 * key on the wire.
 */
package com.telberen.client.api.things.cruise;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TransferGetCruiseConfig extends CivilApiRequest {
    /**
     * Set fields here before calling build, because the JSON is taken from this object at that
     * moment and later edits are not sent.
     */
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();

        // Gson drops null fields by default, so an unset deviceId is left out, while the int
        // channelId is always written: {"transferContent":{"channelId":0}} when nothing was set.
        return buildCivilApi("things.cruise.TransferGetCruiseConfig", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject raw_data) {
            Gson gson = new Gson();
            try {
                // A malformed body or a type mismatch, such as a non-numeric channelId, raises a
                // JsonParseException subclass that is caught here, so data stays null on a fresh
                // Response.
                data = gson.fromJson(raw_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int channelId;
        /**
         * Gson builds ResponseData through its no-argument constructor, so a reply without this
         * key keeps the empty list, but an explicit JSON null replaces it with null.
         */
        public List<CruisePlanElement> cruisePlan = new ArrayList<>();

        public static class CruisePlanElement {
            public String cruiseName;
            public String cruisePath;
            public String mode;
            public List<CollectionElement> collection = new ArrayList<>();
            public List<CruisesElement> cruises = new ArrayList<>();

            public static class CollectionElement {
                public String name;
                public int stayTime;
            }

            public static class CruisesElement {
                public String beginTime;
                public String endTime;
                public String period;
            }
        }
    }

    public static class RequestData {
        public String deviceId;
        public TransferContent transferContent = new TransferContent();

        public static class TransferContent {
            public int channelId;
        }
    }
}
