/*
 * Writes one air-detection threshold. The caller sets content.type and puts the bounds and quality
 * type in content.desc. build serializes them with the fixed url and deviceId for buildSaasApi,
 * and the Response from createResponse parses the reply.
 */
package com.telberen.client.api.transfer.airdetect;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ThresholdDataSet extends SaasApiRequest {
    public ThresholdDataSet(){ data = new RequestData(); }

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.airdetect.ThresholdDataSet", gson.toJson(data), "897947");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }


    public RequestData data;

    public static class RequestData {
        public final String url = "/device/threshold/config";
        public String deviceId;
        /**
         * Only one type is configured per request, since content holds a single type and desc
         * rather than the list that ThresholdDataGet uses.
         */
        public Content content = new Content();

        public static class Content {
            public String type;
            public Desc desc = new Desc();

            public static class Desc {
                public String qualityType;
                /**
                 * Bounds are strings and are sent unchanged. A null maxValue or minValue is
                 * omitted from desc.
                 */
                public String maxValue;
                public String minValue;
            }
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
        public int _nouse;
    }
}
