/*
 * Reads a screenNum and a stayTime int from the client.config.TourScreenStayTimeGet API. It uses
 * the same third buildSaasApi argument as TourScreenConfigGet and TourScreenStayTimeSet. The
 * request body carries only _nouse, which is {"_nouse":0} by default.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TourScreenStayTimeGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson _g = new Gson();
        return buildSaasApi("client.config.TourScreenStayTimeGet", _g.toJson(data), "1254477");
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
                // Absent keys leave screenNum and stayTime at 0, and callers cannot tell that
                // apart from a returned 0. A JsonParseException is printed and data stays null.
                data = _g.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int screenNum;
        public int stayTime;
    }

    public static class RequestData {
        public int _nouse;
    }
}
