/*
 * Sends civil.message.GetAppStartupPages with an appType string and reads back a version string, a
 * list of startup page URLs and a list of adverts. Each advert has the same fields as
 * GetAdvertMessage's AdvertsElement. build serializes data with Gson and passes it with the method
 * name to buildCivilApi. createResponse returns a Response that maps the reply's data object.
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

public class GetAppStartupPages extends CivilApiRequest {
    public static class RequestData {
        /**
         * Gson omits a null appType, so the body then becomes an empty object.
         */
        public String appType;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.message.GetAppStartupPages", gson.toJson(this.data));
    }

    public static class ResponseData {
        /**
         * This AdvertsElement is its own nested type, separate from
         * GetAdvertMessage.ResponseData.AdvertsElement. The two cannot be assigned to each other
         * even though their fields match.
         */
        public static class AdvertsElement {
            public long advertId = 0;
            public String title;
            public long logoId = 0;
            public String advertPicUrl;
            public String advertUrl;
            public long time = 0;
            public int countDown = 0;
            public String logoPicUrl;
            public String logoUrl;
        }

        public String version;
        /**
         * Both lists start empty, so a reply that lacks them still yields non-null lists after a
         * successful parse.
         */
        public List<String> startupPagesUrls = new ArrayList<>();
        public List<AdvertsElement> adverts = new ArrayList<>();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            final Gson gson = new Gson();
            try {
                // A numeric version in the reply is read into the string field. A list sent as an
                // object instead fails with JsonParseException, which is printed and leaves data
                // unchanged.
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
