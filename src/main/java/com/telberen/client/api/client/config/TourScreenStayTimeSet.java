/*
 * Sends a screenNum and stayTime pair to the client.config.TourScreenStayTimeSet API, the same two
 * fields that TourScreenStayTimeGet reads back. The caller sets both ints in data before calling
 * build. The reply is parsed into ResponseData, which holds only _nouse.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TourScreenStayTimeSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson _g = new Gson();
        // Both ints are always serialized, so unset fields go out as 0, as in
        // {"screenNum":0,"stayTime":0}.
        return buildSaasApi("client.config.TourScreenStayTimeSet", _g.toJson(data), "1254477");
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
                // A parse failure is printed and leaves data null.
                data = _g.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;

    }

    public static class RequestData {
        public int screenNum;
        public int stayTime;
    }
}
