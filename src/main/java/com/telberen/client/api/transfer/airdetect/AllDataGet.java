/*
 * Fetches the detail list for a device's air-detection data. build serializes only the fixed url
 * and deviceId and passes them to buildSaasApi. The Response from createResponse maps the reply's
 * details array onto DetailsElement objects with range, unit, precision, mode and space strings.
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

public class AllDataGet extends SaasApiRequest {
    public AllDataGet() {
        data = new RequestData();
    }

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.airdetect.AllDataGet", gson.toJson(data), "897947");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data;

    public static class RequestData {
        /**
         * Sent as the url key in every body, since Gson serializes final fields. A null deviceId
         * is omitted, leaving just the url.
         */
        public final String url = "/device/test-data/details";
        public String deviceId;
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

        public List<DetailsElement> details = new ArrayList<DetailsElement>();

        public static class DetailsElement {
            public String precision;
            public String mode;
            public String minRange;
            public String unit;
            public String maxRange;
            public String type;
            /**
             * minRange and maxRange are kept as strings, as received. space starts empty and stays
             * so if the element has no space key.
             */
            public List<String> space = new ArrayList<String>();


        }
    }
}
