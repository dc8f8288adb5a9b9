/*
 * Calls civil.device.GetDevModelInfoList and parses the reply into a list of model entries
 * (deviceModel, modelName, logoUrl) plus a timeStamp. It uses the same Gson build and parse steps
 * as the other requests.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetDevModelInfoList extends CivilApiRequest {

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }

        public ResponseData data;

    }

    public static class ResponseData {
        public static class ModelsElement {
            public String deviceModel;
            public String modelName;
            public String logoUrl;

        }

        public List<ModelsElement> models = new ArrayList<>();
        /**
         * timeStamp is a long, so numeric values beyond the int range are read without overflow.
         * If the key is absent it stays 0.
         */
        public long timeStamp;
    }

    public static class RequestData {
        /**
         * This is the only request field. Left at its default of 0 it makes the body {"_nouse":0},
         * so the body always has this key.
         */
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetDevModelInfoList", gson.toJson(data));
    }

}
