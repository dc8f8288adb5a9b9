/*
 * Sends the "civil.area.GetWeatherAreaList" call and reads back a url and an updateTime. build()
 * turns the data field into JSON with Gson and passes it, with the method name, to buildCivilApi,
 * returning that call's boolean. createResponse() supplies the Response, whose parseData maps the
 * reply's JSON object onto ResponseData.
 */
package com.telberen.client.api.civil.area;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetWeatherAreaList extends CivilApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData{
        /**
         * Gson writes primitives even when unset, so the request body is {"_nouse":0} unless a
         * caller changes this value.
         */
        public int _nouse;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.area.GetWeatherAreaList", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public String url;
        
        public long updateTime;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jData) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
