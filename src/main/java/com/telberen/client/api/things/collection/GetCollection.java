/*
 * Fetches the collections of a device channel through things.collection.GetCollection. build sends
 * data's channelId and deviceId as Gson JSON to buildSaasApi. Response.parseData turns the reply
 * into a list of entries, each with a name, a picture URL and a stay time.
 */
package com.telberen.client.api.things.collection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetCollection extends SaasApiRequest {
    public static class RequestData {
        public String channelId;
        public String deviceId;
    }
    public static class ResponseData {
        /**
         * Gson runs this initializer through the no-argument constructor, so the list stays empty
         * when the reply has no collections key.
         */
        public List<CollectionsElement> collections = new ArrayList<>();
        public static class CollectionsElement {
            public String name;
            public String picUrl;
            /**
             * This stays 0 when an entry has no stayTime key.
             */
            public int stayTime;
        }
    }
    public static class Response extends SaasApiResponse {
        public ResponseData data;
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    public RequestData data = new RequestData();
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.collection.GetCollection", gson.toJson(data), "816256");
    }
    public TelberenResponse createResponse() {
        return new Response();
    }
}
