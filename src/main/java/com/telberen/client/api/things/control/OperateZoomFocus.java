/*
 * Sends things.control.OperateZoomFocus with a channel id, device id, type and action, all as
 * Strings, and parses a placeholder reply.
 */
package com.telberen.client.api.things.control;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class OperateZoomFocus extends SaasApiRequest {


    public static class ResponseData {
        public int _nouse;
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
        /**
         * A String here, while GetZoomFocus uses int channel ids. A number must be converted
         * first; for example, 2 becomes "2" and is serialized with quotes.
         */
        public String channelId;
        public String deviceId;
        public String type;
        public String action;

    }

    public RequestData data = new RequestData();

    public OperateZoomFocus () {
    }

    public boolean build () {
        Gson g = new Gson();
        // Any of the four fields left null is omitted from the JSON rather than sent as null.
        return super.buildSaasApi("things.control.OperateZoomFocus", g.toJson(this.data), "856385");
    }

    @Override
    public TelberenResponse createResponse() {
        return new OperateZoomFocus.Response();
    }
}
