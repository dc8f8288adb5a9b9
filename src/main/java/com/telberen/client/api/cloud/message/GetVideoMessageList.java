/*
 * Sends device, channel, msgId and count to cloud.message.GetVideoMessageList and parses the reply
 * into a list of video message entries. build() serializes data with Gson and passes it to
 * buildSaasApi with the method name and a fixed string. createResponse() supplies the Response
 * whose parseData fills data.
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

public class GetVideoMessageList extends SaasApiRequest {

    public RequestData data = new RequestData();

    public boolean build()
    {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.GetVideoMessageList", gson.toJson(data), "982967");
    }

    public TelberenResponse createResponse()
    {
        return new Response();
    }

    public static class RequestData
    {
        /**
         * A null deviceId or channelId is dropped from the JSON, while msgId and count are always
         * sent, as 0 when unset.
         */
        public String deviceId;
        public String channelId;
        public long msgId;
        public int count;
    }

    public static class Response extends SaasApiResponse
    {
        public ResponseData data;
        public void parseData(JSONObject privData)
        {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(privData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData
    {
        public List<MessagesElement> messages=new ArrayList<MessagesElement>();

        public static class MessagesElement
        {
            public long msgId;
            public String recordToken;
            public String time;
            public String name;
            public String region;
            public long recordId;
            public String deviceId;
            public String channelId;
            /**
             * A single string here, unlike the picUrl lists of the alarm messages. A JSON array in
             * this key makes Gson throw, and parseData only prints the exception.
             */
            public String picUrl;
            public String title;
            public MessagesElement()
            {
            }
        }

        public ResponseData()
        {
        }
    }
}
