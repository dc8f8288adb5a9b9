/*
 * Chooses the doorbell music for a device by index: data.content.index and deviceId are serialized
 * with Gson and handed to buildSaasApi, and createResponse gives the Response that reads the
 * reply.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DoorMusicConfig extends SaasApiRequest {//music
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildSaasApi("transfer.doorbell.DoorMusicConfig", gson.toJson(data), "1124952");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    static public class RequestData {
        public final String url = "/device/doorbell/music/config";
        public Content content = new Content();
        static public class Content {
            /**
             * A primitive int, so Gson always writes it, and leaving it unassigned selects index
             * 0.
             */
            public  int index;
        }
        public String deviceId;
    }



    static public class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    static public class ResponseData {
        public int _nouse;
    }
}
