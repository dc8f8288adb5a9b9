/*
 * Sends an unbind call for one channel of a device to /device/access/device/unbind. build
 * serializes deviceId and a Content holding an int channelId via Gson for buildSaasApi. The
 * Response parses a reply that carries no data fields.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class RemoteDeviceUnbind extends SaasApiRequest {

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
        public static class Content {
            /**
             * As an int this always goes out, as 0 when unset, whereas the String channelId of
             * several other requests in this package is dropped when null.
             */
            public int channelId;
        }

        public final String url = "/device/access/device/unbind";
        public Content content = new Content();
        public String deviceId;
    }

    public static class ResponseData {
        public int _nouse;
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Returns buildSaasApi's result as is; nothing here checks deviceId or channelId first.
        return buildSaasApi("transfer.device.RemoteDeviceUnbind", gson.toJson(data), "982668");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
