/*
 * Sends "civil.user.ResetPassword" with phoneNumber, newPassword and validCode. Fill data first,
 * because build() serializes it right then and returns buildCivilApi's result. createResponse()
 * gives a fresh Response whose data is null until parseData runs.
 */
package com.telberen.client.api.civil.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class ResetPassword extends CivilApiRequest {

    public static class RequestData {
        /**
         * Null fields are dropped, so with only phoneNumber set the body has that single key.
         */
        public String phoneNumber;
        public String newPassword;
        public String validCode;
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public Response() {
        }

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // The exception is printed and swallowed, so a bad reply leaves data null.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public ResetPassword() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.ResetPassword", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
