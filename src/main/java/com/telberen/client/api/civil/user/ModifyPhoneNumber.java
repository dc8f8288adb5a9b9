/*
 * Sends "civil.user.ModifyPhoneNumber" with phoneNumber, validCode and validCodeOld. build()
 * serializes data into the body passed to buildCivilApi. The Response from createResponse()
 * decodes a reply whose only mapped field is an int.
 */
package com.telberen.client.api.civil.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class ModifyPhoneNumber extends CivilApiRequest {
    public static class RequestData {
        public String phoneNumber;
        public String validCode;
        /**
         * If left null, this field is absent from the JSON, since default Gson skips null fields.
         */
        public String validCodeOld;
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
                // Only printed, so data stays null on a parse failure.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public ModifyPhoneNumber() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.ModifyPhoneNumber", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
