/*
 * Calls civil.device.GetUnbindApplyList, which takes no real input, and binds a list of entries
 * with applyId, startTime, updateTime, status and deviceCode. build serializes data, and parseData
 * maps the reply.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetUnbindApplyList extends CivilApiRequest {

    public static class RequestData {
        /**
         * Gson writes primitives even when unset, so the body is {"_nouse":0} rather than {}.
         */
        public int _nouse;
    }
    public static class ResponseData {
        public static class AppliesElement {
            public long applyId;
            public long startTime;
            public long updateTime;
            public int status;
            public String deviceCode;
        }
        /**
         * Empty when the reply has no applies key. When the key is present, Gson replaces this
         * list instead of appending to it.
         */
        public List<AppliesElement> applies = new ArrayList<AppliesElement>();
    }
    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetUnbindApplyList", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {

        public ResponseData data;
        @Override
        public void parseData(JSONObject json) {

            Gson gson = new Gson();
            try {
                // Any JsonParseException is only printed, and data stays null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
