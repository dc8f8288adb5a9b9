/*
 * Sets the ring music volume: content.percent and deviceId go through Gson into the JSON passed to
 * buildSaasApi, and createResponse returns the Response used to parse the reply.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class MusicVolumeSizeConfig extends SaasApiRequest {//music
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The url sent is fixed by RequestData. With percent 30 and deviceId "d1", the body
        // carries url, content with percent 30, and deviceId "d1".
        return this.buildSaasApi("transfer.doorbell.MusicVolumeSizeConfig", gson.toJson(data), "979826");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    static public class RequestData {
        public final String url = "/device/ring/music/size/config";
        public Content content = new Content();
        static public class Content {
            public int percent;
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
