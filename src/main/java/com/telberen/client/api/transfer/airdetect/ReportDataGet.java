/*
 * Requests report data for one device over a time window. The caller fills data.content with type,
 * space, mode and UTC or local begin and end times. build serializes these with the fixed url and
 * deviceId for buildSaasApi, and the Response parses the reply into per-point DataElement entries.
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

public class ReportDataGet extends SaasApiRequest {
    public ReportDataGet() {
        data = new RequestData();
    }

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.airdetect.ReportDataGet", gson.toJson(data), "922419");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data;

    public static class RequestData {
        public final String url = "/device/report/data";
        public String deviceId;
        public Content content = new Content();

        public static class Content {

            public String space;
            public String mode;
            /**
             * These times are strings and are sent as given. Any of the seven content fields left
             * null is simply dropped from the JSON.
             */
            public String beginUtcTime;//开始时间
            public String type;//类型
            public String endUtcTime;//结束时间
            public String beginLocalTime;
            public String endLocalTime;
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
         * The reply's data array lands here, so callers read response.data.data. Each point
         * carries value, minValue and maxValue in desc, plus both local and UTC timestamps.
         */
        public List<DataElement> data = new ArrayList<DataElement>();

        public static class DataElement {

            public Desc desc = new Desc();
            public String localTime;               //本地时间
            public String utcTime;      //utc时间

            public static class Desc {
                public String maxValue;
                public String value;
                public String minValue;
            }
        }
    }
}
