/*
 * Lists snap keys through civil.ag.GetSnapKeyList for one apId and deviceId. The request's count
 * and snapKeyRecordId go out as numbers. The reply's snapKeys array becomes SnapKeysElement
 * objects, each carrying a keyId, the snapKey string, a status string and four long values.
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

public class GetSnapKeyList extends CivilApiRequest {


    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.ag.GetSnapKeyList", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetSnapKeyList.Response();
    }

    public static class Response extends CivilApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // bad json, just leave data = null;
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<SnapKeysElement> snapKeys = new ArrayList<SnapKeysElement>();
        public static class SnapKeysElement {
            /**
             * expired, unusedTime and usedTime are longs read as the reply gives them, and a
             * missing key leaves 0. status stays a raw string with no check of its values.
             */
            public long expired;
            public String keyId;
            public String snapKey;
            public long snapKeyRecordId;
            public String status;
            public long unusedTime;
            public long usedTime;
        }

    }

    public static class RequestData {
        public String apId;
        /**
         * Both numeric fields are primitives and always serialized, so an unset request sends
         * count 0 and snapKeyRecordId 0.
         */
        public int count;
        public String deviceId;
        public long snapKeyRecordId;
    }



}
