/*
 * Writes a cruise plan for one channel of a device through the civil API. The nested plan classes
 * hold the same fields that TransferGetCruiseConfig returns, but here they sit inside
 * transferContent next to channelId, and they are distinct classes, so a plan that was read must
 * be copied element by element to be sent back. build serializes data with Gson under
 * "things.cruise.TransferSetCruiseConfig", and the reply is parsed into a ResponseData with a
 * single int field.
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

public class TransferSetCruiseConfig extends CivilApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();

        // Lists are written in list order, and an empty cruisePlan goes out as [] rather than
        // being omitted, because Gson leaves out only null values.
        return buildCivilApi("things.cruise.TransferSetCruiseConfig", gson.toJson(data));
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
                // If parsing fails, the exception is printed and swallowed, and data keeps its
                // previous value, which is null on a fresh Response.
                data = gson.fromJson(raw_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * Gson fills only a key with exactly this name, so no other part of the reply body is kept
         * on this object.
         */
        public int _nouse;
    }

    public static class RequestData {
        public String deviceId;
        public TransferContent transferContent = new TransferContent();

        public static class TransferContent {
            public int channelId;
            public List<CruisePlanElement> cruisePlan = new ArrayList<>();

            public static class CruisePlanElement {
                public String cruiseName;
                public String cruisePath;
                public String mode;
                public List<CollectionElement> collection = new ArrayList<>();
                public List<CruisesElement> cruises = new ArrayList<>();

                public static class CollectionElement {
                    public String name;
                    /**
                     * stayTime is an int, so it is always serialized, as 0 when unset, whereas a
                     * null name is dropped from the JSON.
                     */
                    public int stayTime;
                }

                public static class CruisesElement {
                    public String beginTime;
                    public String endTime;
                    public String period;
                }
            }
        }
    }

}
