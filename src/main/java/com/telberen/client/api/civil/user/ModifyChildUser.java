/*
 * Sends "civil.user.ModifyChildUser" with a username and the phone number, nickname, remark and
 * password to apply. build() turns data into JSON for buildCivilApi. The Response from
 * createResponse() reads a reply whose only mapped field is an int.
 */
package com.telberen.client.api.civil.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class ModifyChildUser extends CivilApiRequest {
    public static class RequestData {
        /**
         * Default Gson drops fields left null, so only the fields that were set are sent. For
         * example, with only username and nickname set, the JSON holds just those two keys.
         */
        public String username;
        public String phoneNumber;
        public String nickname;
        public String remark;
        public String password;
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
                // Failures are printed and ignored, and data stays null.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public ModifyChildUser() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.ModifyChildUser", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
