/*
 * Looks up one account through "civil.user.IsUserExists", sending usernameOrPhoneNumber. It reads
 * back existence and binding flags plus basic profile fields. build() serializes data for
 * buildCivilApi, and createResponse() gives the Response that decodes the reply.
 */
package com.telberen.client.api.civil.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class IsUserExists extends CivilApiRequest {
    public static class RequestData {
        public String usernameOrPhoneNumber;
    }

    public static class ResponseData {
        /**
         * A missing key decodes as false, so an absent flag reads the same as an explicit false.
         */
        public boolean isExists;
        public boolean isBind;
        public long userId;
        public String username;
        public String nickname;
        public String userIcon;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public Response() {
        }

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // If this throws, data stays null rather than holding false flags.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public IsUserExists() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.IsUserExists", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
