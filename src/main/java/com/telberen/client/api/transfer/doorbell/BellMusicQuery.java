/*
 * Queries a device's bell music: build turns data, the fixed url plus deviceId, into JSON for
 * buildSaasApi. The Response made by createResponse maps the reply into a list of entries and a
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

public class BellMusicQuery extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildSaasApi("transfer.doorbell.BellMusicQuery", gson.toJson(data), "1084520");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    static public class RequestData {
        public final String url = "/device/bell/music/query";
        public String deviceId;
    }



    static public class Response extends SaasApiResponse {
        public ResponseData data;

        /**
         * On a JsonParseException the stack trace is printed and data is never assigned, so a
         * fresh Response keeps data null and callers must check it.
         */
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
         * Starts as an empty list, so a reply with no list key still gives an empty list, not
         * null.
         */
        public List<ListElement> list = new ArrayList<>();
        static public class ListElement {
            public int index;
            public String name;
            public String state;
        }
        public int ringIndex;
    }
}
