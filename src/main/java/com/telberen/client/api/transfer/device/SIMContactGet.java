/*
 * Reads a device's contact list from /device/contacts/query. The body is the fixed path and
 * deviceId. The reply's details array maps onto DetailsElement objects, each holding a phone
 * string and an index string.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SIMContactGet extends SaasApiRequest {

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject oSrv) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(oSrv.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public final String url = "/device/contacts/query";
        public String deviceId;
    }

    public static class ResponseData {
        public static class DetailsElement {
            public String phone;

            /**
             * Because index is a String, Gson reads a numeric value in the reply as text instead
             * of failing.
             */
            public String index;
        }

        /**
         * Starts empty, so a reply without details still gives an empty list.
         */
        public List<DetailsElement> details = new ArrayList<DetailsElement>();
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.device.SIMContactGet", gson.toJson(data), "1075774");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
