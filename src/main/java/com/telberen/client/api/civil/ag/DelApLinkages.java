/*
 * Builds the civil.ag.DelApLinkages call from the public data object and reads its reply into a
 * ResponseData that holds only a _nouse int. build() serializes data with Gson, passes the text to
 * buildCivilApi and returns its boolean.
 */
package com.telberen.client.api.civil.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DelApLinkages extends CivilApiRequest {


    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.ag.DelApLinkages", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new DelApLinkages.Response();
    }

    public static class Response extends CivilApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // Gson skips reply keys that ResponseData lacks, so any object reply parses, and
                // _nouse stays 0 unless the reply carries it.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // bad json, just leave data = null;
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public String apId;
        public String deviceId;
        /**
         * Starts empty, so if nothing is added Gson sends "linkages":[]. Each element becomes an
         * object with its two ids, and null ids are left out of that object.
         */
        public List<LinkagesElement> linkages = new ArrayList<LinkagesElement>();
        public static class LinkagesElement {
            public String linkChannelId;
            public String linkDeviceId;
        }
    }



}
