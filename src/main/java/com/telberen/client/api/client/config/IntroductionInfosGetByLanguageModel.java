/*
 * Fetches introduction texts and images for one device model in a given language from the
 * client.config.IntroductionInfosGetByLanguageModel API. The caller sets language and
 * deviceModelName in data and calls build, which sends them as JSON through buildSaasApi. The
 * Response from createResponse then maps the reply onto an updateTime, a list of named
 * introduction contents and a list of named image URIs.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IntroductionInfosGetByLanguageModel extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson _g = new Gson();
        return buildSaasApi("client.config.IntroductionInfosGetByLanguageModel", _g.toJson(data), "1453380");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson _g = new Gson();
            try {
                // Either list missing from the reply stays empty because of its initializer. On
                // JsonParseException the trace is printed and data is left null.
                data = _g.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String updateTime;
        public List<IntroductionsElement> introductions = new ArrayList<>();
        public List<ImagesElement> images = new ArrayList<>();

        public static class ImagesElement {
            public String imageName;
            public String imageURI;
        }

        public static class IntroductionsElement {
            public String introductionName;
            public String introductionContent;
        }
    }

    public static class RequestData {
        public String language;
        public String deviceModelName;
    }
}
