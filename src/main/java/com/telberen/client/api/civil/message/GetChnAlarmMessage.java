/*
 * Sends civil.message.GetChnAlarmMessage with only a _nouse field and reads back a list of
 * chnAlarms. Each entry names a device and channel and carries a time, a thumbnail, a type, an
 * unread count and a contentEncrypt block. build serializes the holder with Gson and hands it with
 * the method name to buildCivilApi. createResponse returns a Response that maps the reply's data
 * object onto ResponseData.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetChnAlarmMessage extends CivilApiRequest {
    public static class RequestData {
        public int _nouse = 0;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.message.GetChnAlarmMessage", gson.toJson(this.data));
    }

    public static class ResponseData {
        public static class ChnAlarmsElement {
            /**
             * ContentEncrypt only carries the keyMode, encryptMode and ruleVersion strings as
             * received. Nothing here decrypts or checks them.
             */
            public static class ContentEncrypt {
                public String keyMode;
                public String encryptMode;
                public String ruleVersion;
            }

            public String deviceId;
            public String channelDeviceId;
            public String channelId;
            public String name;
            public long time = 0;
            public String thumbUrl;
            public String localDate;
            public int type = 0;
            /**
             * unread is a per-entry int, so an entry without it reads as 0.
             */
            public int unread = 0;
            public String channelDeviceType;
            /**
             * contentEncrypt starts non-null, so an entry lacking it gets a ContentEncrypt whose
             * three strings are null. A JSON null sent explicitly for it is set as null.
             */
            public ContentEncrypt contentEncrypt = new ContentEncrypt();
        }

        public List<ChnAlarmsElement> chnAlarms = new ArrayList<ChnAlarmsElement>();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            final Gson gson = new Gson();
            try {
                // A type mismatch anywhere in the list, such as a text time, fails the whole
                // parse, and data keeps its earlier value.
                this.data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (final JsonParseException e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
