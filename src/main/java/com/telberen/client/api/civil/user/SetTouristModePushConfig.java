/*
 * Sends language, time format, push type and appId to "civil.user.SetTouristModePushConfig".
 * build() serializes data at that moment and returns what buildCivilApi returns. createResponse()
 * builds the Response that decodes the reply.
 */
package com.telberen.client.api.civil.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class SetTouristModePushConfig extends CivilApiRequest {
    public static class RequestData {
        /**
         * All four fields are Strings, so any left null is omitted. With none set, the body is {}.
         */
        public String language;
        public String timeFormat;
        public String pushType;
        public String appId;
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
                // jsonData must be non-null because toString() is called on it. A
                // JsonParseException is printed and leaves data null.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public SetTouristModePushConfig() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.SetTouristModePushConfig", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
