/*
 * Requests a list of service entries: the caller sets count, type and types in RequestData,
 * build() serializes them with Gson under civil.recommend.GetChargeServices, and the Response from
 * createResponse() maps the reply into ServicesElement records.
 */
package com.telberen.client.api.civil.recommend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetChargeServices extends CivilApiRequest {
    public GetChargeServices.RequestData data;

    public GetChargeServices() {
        data = new GetChargeServices.RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.recommend.GetChargeServices", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetChargeServices.Response();
    }

    public static class Response extends CivilApiResponse {
        public GetChargeServices.ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(data.toString(), GetChargeServices.ResponseData.class);
            }
            catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public static class ServicesElement {
            public String groupName;
            public String title;
            public String desc;
            public String coverUrl;
            public String linkUrl;
            public String type;
        }

        /**
         * Stays an empty list when the reply has no services key.
         */
        public List<GetChargeServices.ResponseData.ServicesElement> services = new ArrayList<GetChargeServices.ResponseData.ServicesElement>();
    }

    public static class RequestData {
        /**
         * All three fields are always sent: with only count set to 5 the JSON carries count 5,
         * types as an empty array and type 0, since primitives are never skipped and the list
         * starts empty.
         */
        public int count;
        public List<String> types = new ArrayList<String>();
        public int type;
    }
}
