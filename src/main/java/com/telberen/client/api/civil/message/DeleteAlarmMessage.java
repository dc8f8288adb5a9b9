/*
 * Sends civil.message.DeleteAlarmMessage with a list of ids plus device, channel, readFlag and
 * time-range fields. Only _nouse is read from the reply. build serializes data with Gson and
 * passes the method name and the JSON to buildCivilApi, and createResponse returns the matching
 * Response.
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

public class DeleteAlarmMessage extends CivilApiRequest {
    public static class RequestData {
        /**
         * The ids are boxed Long values that Gson writes as a JSON number array. An empty list is
         * sent as an empty array rather than left out.
         */
        public List<Long> deleteIds = new ArrayList<Long>();
        public String deviceId;
        public String channelId;
        /**
         * readFlag, beginTime and endTime are primitives, so each is sent as 0 when not set, while
         * a null deviceId or channelId is left out of the body.
         */
        public int readFlag = 0;
        public long beginTime = 0;
        public long endTime = 0;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.message.DeleteAlarmMessage", gson.toJson(this.data));
    }

    public static class ResponseData {
        public int _nouse = 0;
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
