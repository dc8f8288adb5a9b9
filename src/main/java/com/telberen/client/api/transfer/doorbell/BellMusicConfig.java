/*
 * Sends a bell music setting for a device: the caller fills data, build serializes it with Gson
 * and passes the JSON, the API name and a fixed code string to buildSaasApi, and build returns
 * that call's result. createResponse supplies the Response, and its parseData maps the reply.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class BellMusicConfig extends SaasApiRequest {//music
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Gson leaves out null fields, so an unset relateType, sn, chan or deviceId is missing
        // from the body. content.index is a primitive and is always sent, as 0 if never assigned.
        return this.buildSaasApi("transfer.doorbell.BellMusicConfig", gson.toJson(data), "1458813");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    static public class RequestData {
        public final String url = "/device/bell/music/config";
        public Content content = new Content();
        static public class Content {
            public  int index;
            public String relateType;
            public String sn;
            public String chan;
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
