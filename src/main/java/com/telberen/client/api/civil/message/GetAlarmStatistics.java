/*
 * Sends civil.message.GetAlarmStatistics for one device and channel, with a list of integer type
 * codes and a statisticsMode of unit and period strings, and reads back a flat list of integers.
 * build serializes data with Gson and passes the JSON with the method name to buildCivilApi.
 * createResponse returns the Response that maps the reply.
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

public class GetAlarmStatistics extends CivilApiRequest {
    public static class RequestData {
        public static class StatisticsMode {
            public String unit;
            public String period;
        }

        public String deviceId;
        public String channelId;
        /**
         * An empty types list is still sent as an empty array.
         */
        public List<Integer> types = new ArrayList<>();
        /**
         * statisticsMode starts non-null, so it is always sent. With unit and period both null,
         * Gson writes it as an empty object.
         */
        public StatisticsMode statisticsMode = new StatisticsMode();
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.message.GetAlarmStatistics", gson.toJson(this.data));
    }

    public static class ResponseData {
        /**
         * The entries carry no labels, so the client gets only their values and their order in the
         * reply.
         */
        public List<Integer> alarmStatistics = new ArrayList<>();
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
