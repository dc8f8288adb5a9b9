/*
 * Wraps the cloud.message.GetCallRecordList call. Callers fill the public data object, and build()
 * serializes it with Gson and passes it to buildSaasApi along with the method name and a fixed
 * string. The Response from createResponse() maps the returned JSON into a list of call records.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetCallRecordList extends SaasApiRequest {

    public RequestData data = new RequestData();

    public boolean build()
    {
        Gson gson = new Gson();
        // Gson leaves out a null deviceId but always writes the primitives, so an untouched
        // request becomes {"timezoneOffset":0,"callRecordId":0,"count":0}.
        return buildSaasApi("cloud.message.GetCallRecordList", gson.toJson(data), "982967");
    }

    public TelberenResponse createResponse()
    {
        return new Response();
    }

    public static class RequestData
    {
        public String deviceId;
        public int timezoneOffset;
        public long callRecordId;
        public int count;
    }

    public static class Response extends SaasApiResponse
    {
        public ResponseData data;
        public void parseData(JSONObject privData)
        {
            Gson gson = new Gson();
            try {
                // On malformed JSON the exception is only printed and data keeps its previous
                // value, which is null on a fresh Response.
                data = gson.fromJson(privData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData
    {
        public List<CallRecordsElement> callRecords=new ArrayList<CallRecordsElement>();

        public static class CallRecordsElement
        {
            public long callRecordId;
            public String localTime;
            public String title;
            public String status;
            public CallRecordsElement()
            {
            }
        }

        public ResponseData()
        {
        }
    }
}
