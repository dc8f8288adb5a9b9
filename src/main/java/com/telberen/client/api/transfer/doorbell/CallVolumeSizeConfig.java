/*
 * Sets a device's call volume: the caller puts a value in data.content.percent and a deviceId,
 * build serializes data with Gson for buildSaasApi, and the Response from createResponse parses
 * the reply.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CallVolumeSizeConfig extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();
        // With content.percent set to 50 and deviceId set to "d1", the JSON holds url, content
        // with percent 50, and deviceId "d1". An unset percent is sent as 0.
        return this.buildSaasApi("transfer.doorbell.CallVolumeSizeConfig", gson.toJson(data), "896401");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    static public class RequestData {//{"url":"/device/call/size/config","content":{"percent":22},"deviceId":"12321312"}
        public final String url = "/device/call/size/config";
        public Content content = new Content();
        public String deviceId;

        static public class Content {
            public int percent;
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
