/*
 * Queries one channel of a device at /device/preparation/query and reads back two string lists,
 * preparations and selected. build serializes data with Gson for buildSaasApi. The Response from
 * createResponse fills ResponseData from the reply.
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

public class PreparationGet extends SaasApiRequest {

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
            public String channelId;
        }

        public final String url = "/device/preparation/query";
        public Content content = new Content();
        public String deviceId;
    }

    public static class ResponseData {
        /**
         * Both lists start empty, so a reply missing either key still gives a list to iterate. A
         * key holding JSON null would set the field to null instead.
         */
        public List<String> preparations = new ArrayList<String>();
        public List<String> selected = new ArrayList<String>();
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // PreparationSet passes the same third argument; it sends a selecting list for the same
        // channel.
        return buildSaasApi("transfer.device.PreparationGet", gson.toJson(data), "1040751");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
