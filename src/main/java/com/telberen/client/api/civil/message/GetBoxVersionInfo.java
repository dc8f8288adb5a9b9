/*
 * Sends civil.message.GetBoxVersionInfo for a deviceModel and readFlag and reads back a list of
 * versions plus keyVersion and minimalVersion strings. build serializes data with Gson and passes
 * the JSON with the method name to buildCivilApi. The Response from createResponse maps the
 * reply's data object onto ResponseData.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetBoxVersionInfo extends CivilApiRequest {
    public static class RequestData {
        public String deviceModel;
        /**
         * readFlag is always sent, as 0 by default, while a null deviceModel is omitted.
         */
        public int readFlag = 0;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.message.GetBoxVersionInfo", gson.toJson(this.data));
    }

    public static class ResponseData {
        public static class VersionsElement {
            public String deviceModel;
            /**
             * size is an int, so a reply value above 2147483647 cannot be held. Gson then throws
             * JsonParseException, which parseData catches and prints.
             */
            public int size = 0;
            public String version;
            public String baseVersion;
            public String downloadUrl;
            /**
             * timestamp is a long, so values beyond the int range still fit.
             */
            public long timestamp = 0;
            public String memo;
        }

        public List<VersionsElement> versions = new ArrayList<VersionsElement>();
        /**
         * All the version values are kept as strings, and nothing in this class compares or orders
         * them.
         */
        public String keyVersion;
        public String minimalVersion;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            final Gson gson = new Gson();
            try {
                this.data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (final JsonParseException e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
