/*
 * Sends civil.message.AddAdvertViewTimes for a single advertId. The only reply field mapped is
 * _nouse. build serializes data with Gson and passes it with the method name to buildCivilApi, and
 * createResponse returns a Response that maps the reply's data object.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class AddAdvertViewTimes extends CivilApiRequest {
    public static class RequestData {
        /**
         * Even at 0 the id is written, so an unset request still carries advertId 0.
         */
        public long advertId = 0;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.message.AddAdvertViewTimes", gson.toJson(this.data));
    }

    public static class ResponseData {
        /**
         * _nouse is the only field, so Gson ignores every other reply key, and when the reply
         * lacks _nouse the field stays 0.
         */
        public int _nouse = 0;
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
