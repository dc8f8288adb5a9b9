/*
 * Asks things.control.GetDevStayTime for a device's stay time and hovering-alarm value. Only the
 * device id is serialized, and the reply is parsed through Gson.
 */
package com.telberen.client.api.things.control;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetDevStayTime extends SaasApiRequest {


    public static class ResponseData {
        /**
         * This is an int, so a non-numeric stayTime makes Gson throw JsonSyntaxException, a
         * JsonParseException subclass that parseData catches. A missing key leaves it at 0.
         */
        public int stayTime;
        public String hoveringAlarm;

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

    public GetDevStayTime () {
    }

    public boolean build () {
        Gson g = new Gson();
        // Sends {"deviceId":...}, or {} when deviceId is null.
        return super.buildSaasApi("things.control.GetDevStayTime", g.toJson(this.data), "852264");
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetDevStayTime.Response();
    }
}
