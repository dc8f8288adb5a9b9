/*
 * Sends civil.message.DeleteVideoMessage with the list of message ids in msgIds. Its reply maps
 * only the _nouse field. build serializes data with Gson and passes the JSON and method name to
 * buildCivilApi, and createResponse supplies the matching Response.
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

public class DeleteVideoMessage extends CivilApiRequest {
    public static class RequestData {
        /**
         * Adding ids 5 and 9 gives a body whose msgIds is the array 5, 9. With no ids added,
         * msgIds is sent as an empty array.
         */
        public List<Long> msgIds = new ArrayList<Long>();
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.message.DeleteVideoMessage", gson.toJson(this.data));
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
                // Reply keys other than _nouse are ignored. A mapping failure is only printed, and
                // data is left as it was.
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
