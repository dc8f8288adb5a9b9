/*
 * Posts startTime, endTime, deviceId, channelId and encrypt to
 * things.media.GetPlaybackTransferStreamUrlByTime and reads back one resource string. Callers set
 * the public data fields and call build. createResponse supplies the nested Response, whose
 * parseData uses Gson to copy the reply's data object into ResponseData.
 */
package com.cloud.saas.common.rest.client.api;

import com.cloud.saas.common.rest.client.TelberenResponse_inside;
import com.cloud.saas.common.rest.client.SaasApiRequest_inside;
import com.cloud.saas.common.rest.client.SaasApiResponse_inside;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONObject;

public class GetPlaybackTransferStreamUrlByTime_inside extends SaasApiRequest_inside {

    public static class Response extends SaasApiResponse_inside {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // When the data object cannot be mapped, the exception is printed and data stays
                // null.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public String startTime;
        public String endTime;
        public String deviceId;
        public String channelId;
        public String encrypt;
    }

    public static class ResponseData {
        public String resource;
    }

    public RequestData data;

    public GetPlaybackTransferStreamUrlByTime_inside() {
        data = new RequestData();
    }

    // build request
    public boolean build() {
        Gson gson = new Gson();
        // Only non-null fields appear in the JSON, because Gson skips nulls by default; the time
        // strings are sent exactly as the caller wrote them.
        return buildSaasApi("things.media.GetPlaybackTransferStreamUrlByTime", gson.toJson(data), "0");
    }

    @Override
    public TelberenResponse_inside createResponse() {
        return new Response();
    }

}
