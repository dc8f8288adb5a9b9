/*
 * Sends a language and a device model name to the client.config.GetRecommendDeviceNames API and
 * parses the reply into a list of suggested names. build turns data into JSON for buildSaasApi,
 * and the Response from createResponse fills its data in parseData.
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

public class GetRecommendDeviceNames extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson _g = new Gson();
        return buildSaasApi("client.config.GetRecommendDeviceNames", _g.toJson(data), "1318523");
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
                // If the reply has no names key, names stays the empty list from its initializer.
                // A parse failure is printed and data remains null.
                data = _g.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {

        public List<NamesElement> names = new ArrayList<>();

        public static class NamesElement {
            public String name;
        }
        
    }


    public static class RequestData {
        public String language;
        public String deviceModelName;

    }
}
