/*
 * Retrieves linked third-party accounts via "civil.user.GetThirdpartyAccountList". The request
 * carries nothing beyond the default int, and build() forwards its JSON to buildCivilApi.
 * createResponse() provides a Response that Gson fills with one ThirdpartyAccountsElement per
 * array entry.
 */
package com.telberen.client.api.civil.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetThirdpartyAccountList extends CivilApiRequest {
    public static class RequestData {
        public int _nouse;
    }

    public static class ResponseData {
        public static class ThirdpartyAccountsElement {
            /**
             * Held as a long, so ids beyond the int range survive parsing. An absent id reads as
             * 0.
             */
            public long id;
            public String accountId;
            public String accountName;
            public String type;
        }
        /**
         * Stays the initial empty list if the key is missing from the reply.
         */
        public List<ThirdpartyAccountsElement> thirdpartyAccounts = new ArrayList<>();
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
                // Malformed replies are only printed, and data is then left null.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public GetThirdpartyAccountList() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.GetThirdpartyAccountList", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
