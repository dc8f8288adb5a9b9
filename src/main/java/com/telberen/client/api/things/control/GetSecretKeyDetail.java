/*
 * Fetches things.control.GetSecretKeyDetail for one key, identified by device id, key id and type.
 * It parses the holder's name, phone, location, effect time, validity periods and two boolean
 * flags.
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

public class GetSecretKeyDetail extends SaasApiRequest {


    public static class ResponseData {
        public String name;
        public String phone;
        public String location;
        /**
         * An int that reads 0 when the reply omits it.
         */
        public int effectTime;
        /**
         * Uses the same period, beginTime and endTime names as GenerateSnapkey's request element,
         * but it is a separate nested class, so values must be copied field by field between them.
         */
        public List<EffectPeriodElement> effectPeriod = new ArrayList<EffectPeriodElement>();
        public boolean bManager;
        public boolean bHijackAlarm;

        public static class EffectPeriodElement {
            public String period;
            public String beginTime;
            public String endTime;

        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject jo) {
            Gson g = new Gson();
            try {
                // A reply whose effectPeriod is an object instead of an array raises a
                // JsonParseException subclass. It is caught here and leaves data unset.
                data = g.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class RequestData {
        public String deviceId;
        public String keyId;
        public String type;

    }

    public RequestData data = new RequestData();

    public GetSecretKeyDetail () {
    }

    public boolean build () {
        Gson g = new Gson();
        return super.buildSaasApi("things.control.GetSecretKeyDetail", g.toJson(this.data), "848850");
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetSecretKeyDetail.Response();
    }
}
