/*
 * Sends a list of strings under selecting, for one channel of a device, to
 * /device/preparation/config. build serializes data with Gson for buildSaasApi, and the reply is
 * parsed into a ResponseData with no data fields.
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

public class PreparationSet extends SaasApiRequest {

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
             * The list starts empty, so if the caller adds nothing the body carries selecting as
             * an empty JSON array [] rather than leaving the key out.
             */
            public List<String> selecting = new ArrayList<String>();
            public String channelId;
        }

        public final String url = "/device/preparation/config";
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
        // The list is read when build runs, so adding to it afterwards changes nothing already
        // built.
        return buildSaasApi("transfer.device.PreparationSet", gson.toJson(data), "1040751");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
