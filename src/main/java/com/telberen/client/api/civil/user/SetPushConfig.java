/*
 * Sends push settings via "civil.user.SetPushConfig": status, language, time format, push type,
 * appId, sound and clientPushId. build() serializes data at call time for buildCivilApi.
 * createResponse() supplies the Response that decodes the reply into a one-int ResponseData.
 */
package com.telberen.client.api.civil.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class SetPushConfig extends CivilApiRequest {
    public static class RequestData {
        /**
         * Always sent, because an int cannot be null. If unset, it goes out as 0.
         */
        public int status;
        public String language;
        public String timeFormat;
        public String pushType;
        /**
         * Gson skips any String here that is left null, so status is the only field sure to
         * appear.
         */
        public String appId;
        public String sound;
        public String clientPushId;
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
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public SetPushConfig() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.SetPushConfig", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
