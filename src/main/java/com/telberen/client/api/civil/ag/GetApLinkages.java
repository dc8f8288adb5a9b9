/*
 * Queries civil.ag.GetApLinkages for one apId and deviceId and reads back a list of linkages. Each
 * linkage names a channel and a device and carries a preset of three doubles. build() serializes
 * data with Gson for buildCivilApi, and parseData maps the reply through Gson into the nested
 * ResponseData classes.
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

/**
 * 查询安防策略
 */
public class GetApLinkages extends CivilApiRequest {


    public RequestData data = new RequestData();




    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.ag.GetApLinkages", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetApLinkages.Response();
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

        /**
         * Pre-filled with an empty list, so a reply without a linkages key gives an empty list
         * rather than null. An explicit null in the reply still replaces it with null.
         */
        public List<LinkagesElement> linkages = new ArrayList<LinkagesElement>();

        public static class LinkagesElement {

            public String linkChannelId;
            public String linkDeviceId;

            /**
             * Because preset is created with each element, a linkage whose JSON has no preset
             * still reads as H, V and Z all 0.0.
             */
            public Preset preset = new Preset();

            public static class Preset{

                public double H;
                public double V;
                public double Z;

            }

        }



    }



    public static class RequestData {


        public String apId;
        public String deviceId;




    }










}
