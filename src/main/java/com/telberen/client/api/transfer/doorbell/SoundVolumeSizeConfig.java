/*
 * Sets a sound volume: the caller fills content's type, value, sn and chan plus deviceId, build
 * serializes data with Gson for buildSaasApi, and the Response from createResponse parses the
 * reply.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SoundVolumeSizeConfig extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildSaasApi("transfer.doorbell.SoundVolumeSizeConfig", gson.toJson(data), "1424491");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    static public class RequestData {//{"url":"/device/sound/volume/config","content":{"type":"bell","value":"40","sn":"SN0000000000","chan":"0"}}
        public final String url = "/device/sound/volume/config";
        public Content content = new Content();
        public String deviceId;

        static public class Content {
            public String type;
            /**
             * A String, not a number, so Gson writes it quoted: setting "40" sends "40". Any of
             * the four content fields left null is omitted from content.
             */
            public String value;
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
        public int _nouse;
    }
}
