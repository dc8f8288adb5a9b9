/*
 * Sends deviceId and encrypt to things.media.GetTalkTransferStreamUrl and reads back a single
 * resource string. Callers set data, call build, and the inherited sign adds the signature
 * headers. createResponse returns the nested Response, which uses Gson to turn the reply's data
 * object into ResponseData.
 */
package com.cloud.saas.common.rest.client.api;

import com.cloud.saas.common.rest.client.TelberenResponse_inside;
import com.cloud.saas.common.rest.client.SaasApiRequest_inside;
import com.cloud.saas.common.rest.client.SaasApiResponse_inside;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONObject;

public class GetTalkTransferStreamUrl_inside extends SaasApiRequest_inside {

    public static class Response extends SaasApiResponse_inside {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // An unmappable data object is printed and leaves data null.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public String deviceId;
        public String encrypt;
    }

    public static class ResponseData {
        public String resource;
    }

    public RequestData data;

    public GetTalkTransferStreamUrl_inside() {
        data = new RequestData();
    }

    // build request
    public boolean build() {
        Gson gson = new Gson();
        // Gson omits fields left null, so an empty RequestData is posted as {"data":{}} with
        // revision "0".
        return buildSaasApi("things.media.GetTalkTransferStreamUrl", gson.toJson(data), "0");
    }

    @Override
    public TelberenResponse_inside createResponse() {
        return new Response();
    }

}
