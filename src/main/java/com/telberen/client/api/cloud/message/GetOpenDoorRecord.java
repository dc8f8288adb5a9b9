/*
 * Sends a device id, timezone offset, record id and count to cloud.message.GetOpenDoorRecord and
 * maps the reply into a list of records. build() serializes data with Gson and passes it to
 * buildSaasApi with the method name and a fixed string. createResponse() supplies the Response
 * that parses the reply.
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

public class GetOpenDoorRecord extends SaasApiRequest {

    public RequestData data = new RequestData();

    public boolean build()
    {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.GetOpenDoorRecord", gson.toJson(data), "982967");
    }

    public TelberenResponse createResponse()
    {
        return new Response();
    }

    public static class RequestData
    {
        public String deviceId;
        /**
         * Written as a plain int, so an unset offset is sent as 0 rather than omitted.
         */
        public int timezoneOffset;
        public long recordId;
        public int count;
    }

    public static class Response extends SaasApiResponse
    {
        public ResponseData data;
        public void parseData(JSONObject privData)
        {
            Gson gson = new Gson();
            try {
                // Reply keys are matched to field names exactly, so the list must appear under
                // "records"; unknown keys are ignored.
                data = gson.fromJson(privData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData
    {
        public List<RecordsElement> records=new ArrayList<RecordsElement>();

        public static class RecordsElement
        {
            public long recordId;
            public String localTime;
            public String title;
            public String name;
            public String type;
            public RecordsElement()
            {
            }
        }

        public ResponseData()
        {
        }
    }

}
