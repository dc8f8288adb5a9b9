/*
 * Posts deviceId, channelId, streamId and encrypt to things.media.GetRealTransferStreamUrl and
 * returns the resource string from the reply. A caller fills data, calls build, and lets the
 * inherited sign add headers. The Response made by createResponse converts the reply's data object
 * into ResponseData through Gson.
 */
package com.cloud.saas.common.rest.client.api;

import com.cloud.saas.common.rest.client.TelberenResponse_inside;
import com.cloud.saas.common.rest.client.SaasApiRequest_inside;
import com.cloud.saas.common.rest.client.SaasApiResponse_inside;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONObject;

public class GetRealTransferStreamUrl_inside extends SaasApiRequest_inside {

    public static class Response extends SaasApiResponse_inside {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // A Gson mapping failure is printed and leaves data null, so callers must check it
                // before use.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String streamId;
        public String encrypt;
    }

    public static class ResponseData {
        public String resource;
    }

    public RequestData data;

    public GetRealTransferStreamUrl_inside() {
        data = new RequestData();
    }

    // build request
    public boolean build() {
        Gson gson = new Gson();
        // Null request fields are dropped by Gson rather than sent as null, and "0" is stored as
        // the revision header value.
        return buildSaasApi("things.media.GetRealTransferStreamUrl", gson.toJson(data), "0");
    }

    @Override
    public TelberenResponse_inside createResponse() {
        return new Response();
    }

}
