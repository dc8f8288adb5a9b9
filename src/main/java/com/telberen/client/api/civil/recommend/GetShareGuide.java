/*
 * Fetches a single guide entry by name: build() serializes RequestData with Gson under
 * civil.recommend.GetShareGuide, and the Response from createResponse() maps the reply object
 * straight onto ResponseData's four strings.
 */
package com.telberen.client.api.civil.recommend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetShareGuide extends CivilApiRequest {
    public GetShareGuide.RequestData data;

    public GetShareGuide() {
        data = new GetShareGuide.RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.recommend.GetShareGuide", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetShareGuide.Response();
    }

    public static class Response extends CivilApiResponse {
        public GetShareGuide.ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // The reply is one flat object, not a list; keys missing from it leave the
                // matching strings null.
                this.data = gson.fromJson(data.toString(), GetShareGuide.ResponseData.class);
            }
            catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String title;
        public String desc;
        public String coverUrl;
        public String detailUrl;
    }

    public static class RequestData {
        /**
         * If left null, Gson omits it and the request body is an empty object {}.
         */
        public String name;
    }
}
