/*
 * Fetches the unlockRecords list through civil.ag.GetOpenLockRecords for one apId and deviceId.
 * build() serializes data, including count and unlockRecordId, into JSON for buildCivilApi.
 * parseData maps the reply's unlockRecords array into UnlockRecordsElement objects.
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

public class GetOpenLockRecords extends CivilApiRequest {


    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.ag.GetOpenLockRecords", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetOpenLockRecords.Response();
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
        public List<UnlockRecordsElement> unlockRecords = new ArrayList<UnlockRecordsElement>();
        public static class UnlockRecordsElement {
            public String keyId;
            public String name;
            public int number;
            public boolean result;
            public String type;
            /**
             * Record ids and unlockTime are read as longs, so values beyond the int range parse
             * without loss, and a missing key leaves 0.
             */
            public long unlockRecordId;
            public long unlockTime;
        }
    }

    public static class RequestData {
        public String apId;
        /**
         * count and unlockRecordId are primitives, so both are always sent. Left unset they go out
         * as 0, e.g. {"count":0,"unlockRecordId":0} plus any non-null ids.
         */
        public int count;
        public String deviceId;
        public long unlockRecordId;
    }



}
