/*
 * Sends civil.message.GetAdvertMessage with only a _nouse field and reads back a csInfo block plus
 * a list of adverts. The csInfo block holds a name and three logo strings. build serializes the
 * request holder with Gson and hands it with the method name to buildCivilApi. createResponse
 * returns a Response that maps the reply's data object onto ResponseData.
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

public class GetAdvertMessage extends CivilApiRequest {
    public static class RequestData {
        /**
         * _nouse is the only field, so the body is always an object with _nouse 0.
         */
        public int _nouse = 0;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.message.GetAdvertMessage", gson.toJson(this.data));
    }

    public static class ResponseData {
        public static class CsInfo {
            public String name;
            public String logo;
            public String checkedLogo;
            public String uncheckedLogo;
        }

        public static class AdvertsElement {
            public long advertId = 0;
            public String title;
            public long logoId = 0;
            public String advertPicUrl;
            public String advertUrl;
            public long time = 0;
            /**
             * time is a long and countDown an int, like the two ids, so a missing value reads as 0
             * rather than null.
             */
            public int countDown = 0;
            public String logoPicUrl;
            public String logoUrl;
        }

        /**
         * csInfo and adverts start non-null. After a successful parse, a reply lacking either one
         * leaves a CsInfo with null strings or an empty list.
         */
        public CsInfo csInfo = new CsInfo();
        public List<AdvertsElement> adverts = new ArrayList<AdvertsElement>();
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
