/*
 * Issues the device.live.AddLightLive call. build() turns the public data field into JSON with
 * Gson and passes it to buildSaasApi. createResponse() gives a Response whose parseData maps the
 * reply onto ResponseData. Fill data before calling build(), because build() captures it as a
 * string at that moment.
 */
package com.telberen.client.api.device.live;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AddLightLive extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Unset primitives such as ownerId, streamId and type are sent as 0. Null strings such as
        // begin and end are left out, because Gson omits nulls by default.
        return buildSaasApi("device.live.AddLightLive", gson.toJson(data), "1525431");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {


        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();;
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String url;
    }

    public static class RequestData {
        public long ownerId;
        public String channelId;
        public String streamType;
        public int streamId;
        public String deviceId;
        public int protocolType;
        public int type;
        public String begin;
        public String end;
    }
}
