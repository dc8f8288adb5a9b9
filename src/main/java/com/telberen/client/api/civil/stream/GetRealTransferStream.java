/*
 * Sends the civil.stream.GetRealTransferStream call. build() serializes the filled-in data fields
 * to JSON for buildCivilApi, and createResponse() supplies the Response that parses the reply into
 * two resource strings.
 */
package com.telberen.client.api.civil.stream;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetRealTransferStream extends CivilApiRequest
{

    static public class ResponseData {
        public String resource;
        public String internal_resource;
    }

    static public class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // Gson matches keys to field names exactly, so internal_resource is filled only
                // from a key spelled that way; on JsonParseException data keeps its prior value,
                // which is null on a fresh Response.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    static public class RequestData {
        public String deviceId;
        public String channelId;
        public String streamId;
        public String encryptType;

    }

    public RequestData data;
    public GetRealTransferStream() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        // Default Gson drops null fields, so setting only deviceId to "d1" yields
        // {"deviceId":"d1"}.
        return this.buildCivilApi("civil.stream.GetRealTransferStream", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new GetRealTransferStream.Response();
    }
}
