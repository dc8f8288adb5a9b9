/*
 * Sends a third-ring type notification: content's int type, sn and chan, plus deviceId, are
 * serialized with Gson, build hands them to buildSaasApi and returns its result, and
 * createResponse gives the Response that reads the reply.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ThirldRingTypeNotify extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Uses the same code string as ThirdRingTypeQuery. type is a primitive and is always in
        // content, so leaving it unset sends 0, while null sn or chan are omitted.
        return this.buildSaasApi("transfer.doorbell.ThirldRingTypeNotify", gson.toJson(data), "1424446");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    static public class RequestData {//{"url":"/device/third-ring/type/nty","content":{"type":1,"sn":"SN0000000000","chan":"0"},"deviceId":"1111"}
        public final String url = "/device/third-ring/type/nty";
        public Content content = new Content();
        public String deviceId;

        static public class Content {
            public int type;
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
