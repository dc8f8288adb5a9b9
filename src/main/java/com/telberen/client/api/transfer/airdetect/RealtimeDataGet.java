/*
 * Reads current air-detection values. The caller lists the wanted type strings in
 * data.content.type, and build serializes them with the fixed url and deviceId for buildSaasApi.
 * The Response parses the reply's data array into DataElement entries of type, value and quality
 * type.
 */
package com.telberen.client.api.transfer.airdetect;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RealtimeDataGet extends SaasApiRequest {
    public RealtimeDataGet() {
        data = new RequestData();
    }

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.airdetect.RealtimeDataGet", gson.toJson(data), "897947");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data;

    public static class RequestData {
        public final String url = "/device/real-time/data";
        public String deviceId;
        public Content content = new Content();

        public static class Content {
            public List<String> type = new ArrayList<String>();
        }

    }

    public static class Response extends SaasApiResponse {

        /**
         * Response.data holds the parsed ResponseData, whose own data field is the list, so values
         * are read as response.data.data.get(i).value.
         */
        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {

        public List<DataElement> data = new ArrayList<DataElement>();

        public static class DataElement {
            public String type;
            public Desc desc = new Desc();
            /**
             * value stays a string as received. desc starts non-null, so a reply element without
             * desc keeps its empty Desc with a null qualityType.
             */
            public String value;

            public static class Desc {
                public String qualityType;
            }
        }
    }
}
