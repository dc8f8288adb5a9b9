/*
 * Sends civil.message.GetAppVersionInfo with only a _nouse field and reads back two blocks,
 * android and ios. Each block has a base version, a last version, an apkUrl and update text. build
 * serializes the holder with Gson and hands it with the method name to buildCivilApi.
 * createResponse returns a Response that maps the reply's data object.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetAppVersionInfo extends CivilApiRequest {
    public static class RequestData {
        public int _nouse = 0;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.message.GetAppVersionInfo", gson.toJson(this.data));
    }

    public static class ResponseData {
        /**
         * Android and Ios have the same four fields but are separate classes, so Gson maps each
         * reply block on its own.
         */
        public static class Android {
            public String baseVersion;
            public String lastVersion;
            public String apkUrl;
            public String updateInfo;
        }

        public static class Ios {
            public String baseVersion;
            public String lastVersion;
            /**
             * The Ios block also reads the key apkUrl, because Gson matches JSON keys to field
             * names exactly as written.
             */
            public String apkUrl;
            public String updateInfo;
        }

        /**
         * Both blocks start non-null, so a reply missing one leaves an object whose strings are
         * null rather than a null block.
         */
        public Android android = new Android();
        public Ios ios = new Ios();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            final Gson gson = new Gson();
            try {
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
