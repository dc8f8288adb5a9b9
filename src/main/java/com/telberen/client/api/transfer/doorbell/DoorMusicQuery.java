/*
 * Queries doorbell music for a device: build serializes the url and deviceId for buildSaasApi. The
 * Response from createResponse maps the reply into a list of index and name entries plus a
 * ringIndex.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DoorMusicQuery extends SaasApiRequest {//music
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildSaasApi("transfer.doorbell.DoorMusicQuery", gson.toJson(data), "980169");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    static public class RequestData {
        public final String url = "/device/doorbell/music/query";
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
        public List<ResponseData.ListElement> list = new ArrayList<>();
        static public class ListElement {
            public int index;
            public String name;
        }
        public int ringIndex;
    }
}
