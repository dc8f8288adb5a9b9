/*
 * Loads the square video categories, each with an id, name and cover picture. No real input is
 * needed: build() sends a RequestData whose single int defaults to 0. parseData turns the reply's
 * categoryInfos array into a list.
 */
package com.telberen.client.api.square.video;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetSquareVideoCategory extends SaasApiRequest {
    public static class RequestData {
        public int _nouse;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("square.video.GetSquareVideoCategory", gson.toJson(data), "1066960");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        public static class CategoryInfosElement {
            /**
             * categoryId has the same long type as the categoryId field that
             * GetSquareVideoShareInfos sends, so it can be passed there without conversion.
             */
            public long categoryId;
            public String categoryName;
            public String coverPicUrl;
        }

        public List<CategoryInfosElement> categoryInfos = new ArrayList<>();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
