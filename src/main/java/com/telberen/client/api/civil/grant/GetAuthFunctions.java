/*
 * Fetches the list of authorization functions with their remarks. The request has no real
 * parameters, so build sends {"_nouse":0} unless _nouse is changed. The Response from
 * createResponse maps the reply's authFunctions array into AuthFunctionsElement objects.
 */
package com.telberen.client.api.civil.grant;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetAuthFunctions extends CivilApiRequest {
    public RequestData data = new RequestData();

    public boolean build() {
        Gson g = new Gson();
        return buildCivilApi("civil.grant.GetAuthFunctions", g.toJson(data));
    }

    public static class RequestData {
        public int _nouse;
    }

    public static class ResponseData {
        /**
         * One function name with its remark; either is null when the reply omits it.
         */
        public static class AuthFunctionsElement {
            public String function;
            public String remark;
        }

        /**
         * Stays empty when the reply has no authFunctions key, since Gson keeps the initializer
         * value; an explicit null in the reply replaces it with null.
         */
        public List<AuthFunctionsElement> authFunctions = new ArrayList<>();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson g = new Gson();
            try {
                this.data = g.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetAuthFunctions.Response();
    }

}
