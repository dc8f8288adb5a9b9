/*
 * Changes the name and per-channel settings of an existing face library on a device, identified by
 * groupId. The caller adds one ChannelsElement per channel to data.content.channels, and each
 * element may carry time RulesElement entries. build() serializes this nested tree with Gson and
 * passes it to buildSaasApi. The Response from createResponse() reads back no fields beyond one
 * int.
 */
package com.telberen.client.api.transfer.facelibrary;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FacelibraryModify extends SaasApiRequest
{
    public static class ResponseData
    {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse
    {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJsonObj)
        {
            Gson gson = new Gson();
            try
            {
                data = gson.fromJson(dataJsonObj.toString(), ResponseData.class);
            }
            catch (JsonParseException ex)
            {
                // The parse error is printed, not rethrown, so data keeps its prior value, null on
                // a fresh Response.
                ex.printStackTrace();
            }
        }
    }

    public static class RequestData
    {
        public final String url = "/device/facelibrary/modify"; // target url

        // --- parameters in the saas json body ---
        public Content content = new Content();

        // --- parameters in the saas json body ---
        public String deviceId;

        public static class Content
        {
            public String name;
            public String groupId;
            /**
             * Gson writes an empty list as [] rather than omitting it, so the channels key is sent
             * even when no channel was added, and the same holds for rules within each channel.
             */
            public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

            public static class ChannelsElement
            {
                public String similarity;
                public String rtFaceDetect;
                public String enable;
                public String rtFaceCompa;
                public List<RulesElement> rules = new ArrayList<RulesElement>();

                public static class RulesElement
                {
                    public String period;
                    public String endTime;
                    public String beginTime;
                }

                /**
                 * This int is sent as 0 when unset, unlike the String fields, which Gson drops
                 * while they are null.
                 */
                public int channelId;
            }

        }
    }

    public FacelibraryModify()
    {
        this.data = new RequestData();
    }


    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        return buildSaasApi("transfer.facelibrary.FacelibraryModify", gson.toJson(this.data), "954802");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }


    public RequestData data;
}
