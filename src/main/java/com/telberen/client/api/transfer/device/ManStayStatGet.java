/*
 * Turns a device statistics query into JSON for the SaaS request layer, and maps the reply back
 * onto plain fields. The caller fills data, then build serializes it with Gson and passes it to
 * buildSaasApi under the name transfer.device.ManStayStatGet. createResponse hands out a Response
 * whose parseData copies the reply into a ResponseData holding a list of begin/end time pairs.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ManStayStatGet extends SaasApiRequest {

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject oSrv) {
            Gson gson = new Gson();
            try {
                // Gson matches reply keys to field names and ignores keys with no field. On a
                // JsonParseException the trace is printed and data keeps its old value, which is
                // null for a fresh Response.
                data = gson.fromJson(oSrv.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public static class Content {
            public String rule;
            public int channelId;
            public int areaID;
            public int numsPerPage;
            public int pageNum;
            public String beginUtcTime;
            public String endUtcTime;
            public String beginTime;
            public String endTime;
        }

        public final String url = "/device/manstaystat/data";
        public Content content = new Content();
        public String deviceId;
    }

    public static class ResponseData {
        public static class ManStayStatElement {
            public String beginTime;

            public String endTime;
        }

        public int number;
        public String rule;
        public int channelId;
        public int areaID;
        /**
         * Starts empty, so a reply without a manStayStat key still yields an empty list rather
         * than null.
         */
        public List<ManStayStatElement> manStayStat = new ArrayList<ManStayStatElement>();
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The JSON is taken from data at this moment, so fields set later are not sent. Null
        // Strings such as rule are left out, while int fields always go out, as 0 when unset.
        return buildSaasApi("transfer.device.ManStayStatGet", gson.toJson(data), "1219562");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
