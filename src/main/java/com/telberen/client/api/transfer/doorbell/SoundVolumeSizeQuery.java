/*
 * Queries a sound volume: content's type, sn and chan, plus deviceId, are serialized with Gson for
 * buildSaasApi. The Response created by createResponse maps the reply's value.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SoundVolumeSizeQuery extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildSaasApi("transfer.doorbell.SoundVolumeSizeQuery", gson.toJson(data), "1424491");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    static public class RequestData {//{"url":"/device/sound/volume/query","content":{"type":"bell","sn":"SN0000000000","chan":"0"}}
        public final String url = "/device/sound/volume/query";
        /**
         * Always present in the body as an object, but it is empty if type, sn and chan are all
         * left null.
         */
        public Content content = new Content();
        public String deviceId;

        static public class Content {
            public String type;
            public String sn;
            public String chan;
        }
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
        /**
         * A String, so it is null, not 0, when the reply has no value key or parsing fails.
         */
        public String value;
    }
}
