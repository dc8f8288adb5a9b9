/*
 * Requests things.control.GetMusic for one device and parses a list of indexed names together with
 * a ringIndex.
 */
package com.telberen.client.api.things.control;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetMusic extends SaasApiRequest {


    public static class ResponseData {
        public List<ListElement> list = new ArrayList<ListElement>();
        /**
         * An int that reads 0 when absent. Nothing here checks that it matches any index in list.
         */
        public int ringIndex;

        public static class ListElement {
            /**
             * Entries keep the order of the reply; nothing here sorts them or looks them up by
             * this value.
             */
            public int index;
            public String name;

        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject jo) {
            Gson g = new Gson();
            try {
                data = g.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class RequestData {
        public String deviceId;

    }

    public RequestData data = new RequestData();

    public GetMusic () {
    }

    public boolean build () {
        Gson g = new Gson();
        // Only deviceId is sent, and only when it is non-null.
        return super.buildSaasApi("things.control.GetMusic", g.toJson(this.data), "853675");
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetMusic.Response();
    }
}
