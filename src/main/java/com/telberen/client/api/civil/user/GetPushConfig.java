/*
 * Reads push settings for one app via "civil.user.GetPushConfig". build() serializes the appId in
 * data and passes it, with the method name, to buildCivilApi. The matching Response decodes
 * status, language, time format, push type and sound.
 */
package com.telberen.client.api.civil.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetPushConfig extends CivilApiRequest {
    public static class RequestData {
        /**
         * Gson omits null fields by default, so if appId is never set the body is just {}.
         */
        public String appId;
    }

    public static class ResponseData {
        /**
         * A reply without "status" leaves this at 0, which looks the same as an explicit 0.
         */
        public int status;
        public String language;
        public String timeFormat;
        public String pushType;
        public String sound;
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
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public GetPushConfig() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.GetPushConfig", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
