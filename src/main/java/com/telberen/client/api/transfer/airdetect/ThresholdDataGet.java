/*
 * Queries air-detection thresholds. data.content.type lists the wanted types, and build serializes
 * that with the fixed url and deviceId for buildSaasApi. The Response from createResponse parses
 * the reply's threshold array into ThresholdElement entries, each holding a type with min, max and
 * quality type.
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

public class ThresholdDataGet extends SaasApiRequest {
    public ThresholdDataGet() {
        data = new RequestData();
    }

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.airdetect.ThresholdDataGet", gson.toJson(data), "897949");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }


    public RequestData data;

    public static class RequestData {
        public final String url = "/device/threshold/query";
        public String deviceId;
        public Content content = new Content();

        public static class Content {
            /**
             * An empty type list is still sent as "type":[]. The request does not itself check
             * that any type is named.
             */
            public List<String> type = new ArrayList<String>();
        }
    }


    public static class Response extends SaasApiResponse {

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

        /**
         * Gson keeps this empty list if the reply lacks a threshold key. A parse failure leaves
         * Response.data null.
         */
        public List<ThresholdElement> threshold = new ArrayList<ThresholdElement>();

        public static class ThresholdElement {
            public Desc desc = new Desc();
            public String type;

            public static class Desc {
                public String maxValue;
                public String qualityType;
                public String minValue;
            }
        }
    }
}
