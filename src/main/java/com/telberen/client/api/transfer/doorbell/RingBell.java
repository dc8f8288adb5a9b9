/*
 * Sends a ring notification for a device: content.index and deviceId are serialized with Gson,
 * build passes them to buildSaasApi and returns its result, and createResponse supplies the
 * Response for the reply.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class RingBell extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildSaasApi("transfer.doorbell.RingBell", gson.toJson(data), "980200");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    static public class RequestData {//{"url":"/device/ring/bell/nty","content":{"index":1},"deviceId":"1111"}
        public final String url = "/device/ring/bell/nty";
        /**
         * Created eagerly, so the body always has a content object. With index left unset it is
         * sent as index 0, while a null deviceId is dropped by Gson.
         */
        public Content content = new Content();
        public String deviceId;

        static public class Content {
            public int index;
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
